/*
 * Binds the fragment_notification_settings layout: a ConstraintLayout root with ten typed
 * children, including two nested ConstraintLayouts and a plain View for the divider. Either
 * inflate overload produces the view tree and passes it to bind, which resolves the children one
 * after another and fails fast on the first absent ID. The fields are public and final, so callers
 * read the views directly, and the set of views is fixed for the life of the binding. Exposing
 * another child means adding a field, a constructor parameter and a lookup step in bind, all kept
 * in the same order.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView categoryGroupDescription;

    @NonNull
    public final AppCompatTextView categoryGroupHeader;

    @NonNull
    public final AppCompatImageView categoryGroupIndicator;

    @NonNull
    public final ConstraintLayout categoryGroupLayout;

    @NonNull
    public final AppCompatTextView notificationHeader;

    @NonNull
    public final AppCompatTextView notificationPermissionTxtView;

    @NonNull
    public final ConstraintLayout notificationPermissions;

    @NonNull
    public final AppCompatTextView pushNotification;

    /**
     * Typed as a plain View, so any view class carrying the settingsDivider ID satisfies the
     * lookup.
     */
    @NonNull
    public final View settingsDivider;

    @NonNull
    public final SwitchCompat switchNotifications;

    /**
     * Parameter order matches the lookup order in bind and the call below. Swapping two arguments
     * of the same type, such as the text views, would still compile but bind the wrong views.
     */
    private FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView categoryGroupDescription, @NonNull AppCompatTextView categoryGroupHeader, @NonNull AppCompatImageView categoryGroupIndicator, @NonNull ConstraintLayout categoryGroupLayout, @NonNull AppCompatTextView notificationHeader, @NonNull AppCompatTextView notificationPermissionTxtView, @NonNull ConstraintLayout notificationPermissions, @NonNull AppCompatTextView pushNotification, @NonNull View settingsDivider, @NonNull SwitchCompat switchNotifications) {
        this.rootView = rootView;
        this.categoryGroupDescription = categoryGroupDescription;
        this.categoryGroupHeader = categoryGroupHeader;
        this.categoryGroupIndicator = categoryGroupIndicator;
        this.categoryGroupLayout = categoryGroupLayout;
        this.notificationHeader = notificationHeader;
        this.notificationPermissionTxtView = notificationPermissionTxtView;
        this.notificationPermissions = notificationPermissions;
        this.pushNotification = pushNotification;
        this.settingsDivider = settingsDivider;
        this.switchNotifications = switchNotifications;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params because attachToRoot is false. The
        // explicit addView afterwards keeps the returned view as the layout root, which bind needs
        // for its cast.
        View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
        int id;
        // In this labeled block, every null lookup breaks to the code after it with id still set
        // to the view being searched, so one error path serves all ten lookups.
        missingId: {
            id = R.id.categoryGroupDescription;
            AppCompatTextView categoryGroupDescription = ViewBindings.findChildViewById(rootView, id);
            if (categoryGroupDescription == null) {
                break missingId;
            }

            id = R.id.categoryGroupHeader;
            AppCompatTextView categoryGroupHeader = ViewBindings.findChildViewById(rootView, id);
            if (categoryGroupHeader == null) {
                break missingId;
            }

            id = R.id.categoryGroupIndicator;
            AppCompatImageView categoryGroupIndicator = ViewBindings.findChildViewById(rootView, id);
            if (categoryGroupIndicator == null) {
                break missingId;
            }

            id = R.id.categoryGroupLayout;
            // Nested ConstraintLayouts are found like leaf views. findChildViewById searches the
            // whole subtree under rootView, so views inside them resolve too.
            ConstraintLayout categoryGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryGroupLayout == null) {
                break missingId;
            }

            id = R.id.notificationHeader;
            AppCompatTextView notificationHeader = ViewBindings.findChildViewById(rootView, id);
            if (notificationHeader == null) {
                break missingId;
            }

            id = R.id.notificationPermissionTxtView;
            AppCompatTextView notificationPermissionTxtView = ViewBindings.findChildViewById(rootView, id);
            if (notificationPermissionTxtView == null) {
                break missingId;
            }

            id = R.id.notificationPermissions;
            ConstraintLayout notificationPermissions = ViewBindings.findChildViewById(rootView, id);
            if (notificationPermissions == null) {
                break missingId;
            }

            id = R.id.pushNotification;
            AppCompatTextView pushNotification = ViewBindings.findChildViewById(rootView, id);
            if (pushNotification == null) {
                break missingId;
            }

            id = R.id.settingsDivider;
            View settingsDivider = ViewBindings.findChildViewById(rootView, id);
            if (settingsDivider == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return means all ten children were non-null.
            id = R.id.switch_notifications;
            SwitchCompat switchNotifications = ViewBindings.findChildViewById(rootView, id);
            if (switchNotifications == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout root is not a
            // ConstraintLayout, and it runs only after all lookups have succeeded.
            return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView,
                    categoryGroupDescription, categoryGroupHeader, categoryGroupIndicator,
                    categoryGroupLayout, notificationHeader, notificationPermissionTxtView,
                    notificationPermissions, pushNotification, settingsDivider, switchNotifications);
        }
        // getResourceName gives the full name of the first missing ID, for example one ending in
        // id/settingsDivider when only the divider is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
