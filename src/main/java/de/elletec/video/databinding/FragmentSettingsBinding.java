/*
 * Binds the fragment_settings layout, a ConstraintLayout root whose eleven required children
 * include two RecyclerViews, a NestedScrollView, a nested ConstraintLayout, several text views and
 * an image view. The inflate overloads create the view tree and delegate to bind, the single place
 * where instances are made. bind looks each child up by ID in a fixed order and either returns a
 * fully populated binding or throws, naming the first ID it could not find. Callers then reach the
 * views through the public final fields, and getRoot returns the layout root.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView feedBackHeader;

    @NonNull
    public final RecyclerView feedBackRecycler;

    @NonNull
    public final AppCompatTextView footerHeader;

    @NonNull
    public final RecyclerView footerRecycler;

    @NonNull
    public final AppCompatImageView notificationsGroupIndicator;

    @NonNull
    public final AppCompatTextView privacySettings;

    @NonNull
    public final AppCompatTextView pushNotification;

    /**
     * Declared as a plain View, so the divider can be any view class with the settingsDivider ID.
     */
    @NonNull
    public final View settingsDivider;

    @NonNull
    public final NestedScrollView settingsScrollContainer;

    @NonNull
    public final ConstraintLayout staticSettingsContainer;

    @NonNull
    public final AppCompatTextView staticSettingsHeader;

    /**
     * Receives views that bind has already checked for null. Its argument order must match that
     * call, since several parameters share a type and a swap would still compile.
     */
    private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView feedBackHeader, @NonNull RecyclerView feedBackRecycler, @NonNull AppCompatTextView footerHeader, @NonNull RecyclerView footerRecycler, @NonNull AppCompatImageView notificationsGroupIndicator, @NonNull AppCompatTextView privacySettings, @NonNull AppCompatTextView pushNotification, @NonNull View settingsDivider, @NonNull NestedScrollView settingsScrollContainer, @NonNull ConstraintLayout staticSettingsContainer, @NonNull AppCompatTextView staticSettingsHeader) {
        this.rootView = rootView;
        this.feedBackHeader = feedBackHeader;
        this.feedBackRecycler = feedBackRecycler;
        this.footerHeader = footerHeader;
        this.footerRecycler = footerRecycler;
        this.notificationsGroupIndicator = notificationsGroupIndicator;
        this.privacySettings = privacySettings;
        this.pushNotification = pushNotification;
        this.settingsDivider = settingsDivider;
        this.settingsScrollContainer = settingsScrollContainer;
        this.staticSettingsContainer = staticSettingsContainer;
        this.staticSettingsHeader = staticSettingsHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater ignores the root's layout_ attributes, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root instead of the parent, which bind needs.
        // addView then attaches it, so attachToParent true must come with a non-null parent.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is set to the ID sought, so a break leaves it naming the missing
        // view. Lookups run in field order, so if footerRecycler and staticSettingsHeader are both
        // missing, the message names footerRecycler.
        missingId: {
            id = R.id.feedBackHeader;
            AppCompatTextView feedBackHeader = ViewBindings.findChildViewById(rootView, id);
            if (feedBackHeader == null) {
                break missingId;
            }

            id = R.id.feedBackRecycler;
            RecyclerView feedBackRecycler = ViewBindings.findChildViewById(rootView, id);
            if (feedBackRecycler == null) {
                break missingId;
            }

            id = R.id.footerHeader;
            AppCompatTextView footerHeader = ViewBindings.findChildViewById(rootView, id);
            if (footerHeader == null) {
                break missingId;
            }

            id = R.id.footerRecycler;
            RecyclerView footerRecycler = ViewBindings.findChildViewById(rootView, id);
            if (footerRecycler == null) {
                break missingId;
            }

            id = R.id.notifications_group_indicator;
            // findChildViewById searches the subtree below rootView. A view with this ID but
            // another class fails here with ClassCastException instead of the missing-view error.
            AppCompatImageView notificationsGroupIndicator = ViewBindings.findChildViewById(rootView, id);
            if (notificationsGroupIndicator == null) {
                break missingId;
            }

            id = R.id.privacySettings;
            AppCompatTextView privacySettings = ViewBindings.findChildViewById(rootView, id);
            if (privacySettings == null) {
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

            id = R.id.settings_scroll_container;
            NestedScrollView settingsScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsScrollContainer == null) {
                break missingId;
            }

            id = R.id.staticSettingsContainer;
            ConstraintLayout staticSettingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (staticSettingsContainer == null) {
                break missingId;
            }

            // This is the last required child; passing it means all eleven lookups succeeded.
            id = R.id.staticSettingsHeader;
            AppCompatTextView staticSettingsHeader = ViewBindings.findChildViewById(rootView, id);
            if (staticSettingsHeader == null) {
                break missingId;
            }

            // Casting the root fails with ClassCastException if the inflated or supplied root is
            // not a ConstraintLayout.
            return new FragmentSettingsBinding((ConstraintLayout) rootView, feedBackHeader,
                    feedBackRecycler, footerHeader, footerRecycler, notificationsGroupIndicator,
                    privacySettings, pushNotification, settingsDivider, settingsScrollContainer,
                    staticSettingsContainer, staticSettingsHeader);
        }
        // Turns the numeric ID left by the break into its resource name, for example one ending in
        // id/footerRecycler, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
