/*
 * Binds the fragment_notification_centre layout to six typed child views plus its ConstraintLayout
 * root. Both inflate overloads inflate the layout and hand the result to bind. bind looks up every
 * child by ID in a fixed order and builds the object only once all six are found; otherwise it
 * throws, naming the first missing ID. The fields are final, so a binding reflects the view tree
 * it was bound to and must be recreated for a new inflation.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentNotificationCentreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView emptyNotificationsMessage;

    @NonNull
    public final RecyclerView notificationCentreRecyclerView;

    @NonNull
    public final ConstraintLayout notificationSection;

    @NonNull
    public final AppCompatTextView pushNotification;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final SwitchCompat switchNotifications;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentNotificationCentreBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView emptyNotificationsMessage, @NonNull RecyclerView notificationCentreRecyclerView, @NonNull ConstraintLayout notificationSection, @NonNull AppCompatTextView pushNotification, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SwitchCompat switchNotifications) {
        this.rootView = rootView;
        this.emptyNotificationsMessage = emptyNotificationsMessage;
        this.notificationCentreRecyclerView = notificationCentreRecyclerView;
        this.notificationSection = notificationSection;
        this.pushNotification = pushNotification;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.switchNotifications = switchNotifications;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationCentreBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, LayoutInflater ignores the root's layout_ attributes from the layout
        // file, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationCentreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because with true the inflater would return the
        // parent. Attachment is done by addView instead, so bind still receives the layout root.
        View root = inflater.inflate(R.layout.fragment_notification_centre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationCentreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before every lookup so that, on a break, it still holds the ID that
            // failed. Lookups run in this order, so if several children are missing, only the
            // first one, starting with empty_notifications_message, is reported.
            id = R.id.empty_notifications_message;
            // findChildViewById searches only below rootView. A child with this ID but another
            // view class would fail with ClassCastException at this assignment.
            AppCompatTextView emptyNotificationsMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyNotificationsMessage == null) {
                break missingId;
            }

            id = R.id.notificationCentreRecyclerView;
            RecyclerView notificationCentreRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (notificationCentreRecyclerView == null) {
                break missingId;
            }

            id = R.id.notificationSection;
            ConstraintLayout notificationSection = ViewBindings.findChildViewById(rootView, id);
            if (notificationSection == null) {
                break missingId;
            }

            id = R.id.pushNotification;
            AppCompatTextView pushNotification = ViewBindings.findChildViewById(rootView, id);
            if (pushNotification == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.switch_notifications;
            SwitchCompat switchNotifications = ViewBindings.findChildViewById(rootView, id);
            if (switchNotifications == null) {
                break missingId;
            }

            return new FragmentNotificationCentreBinding((ConstraintLayout) rootView,
                    emptyNotificationsMessage, notificationCentreRecyclerView, notificationSection,
                    pushNotification, swipeRefreshLayout, switchNotifications);
        }
        // Converts the failing numeric ID to its full resource name, for example one ending in
        // id/pushNotification, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
