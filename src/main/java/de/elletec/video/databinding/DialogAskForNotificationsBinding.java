/*
 * Binds the dialog_ask_for_notifications layout: a ConstraintLayout root, four text views, an
 * image view and an AppCompatButton, each held as a final public field. Both inflate methods end
 * in bind, which looks up the six views by id in a fixed order. It either constructs the binding
 * or throws a NullPointerException naming the first id it could not find. The lookup itself does
 * not check a view's class, so a view with the right id but a different class surfaces as a
 * ClassCastException on assignment.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class DialogAskForNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView askNotificationFirstParagraph;

  @NonNull
  public final AppCompatTextView askNotificationHeader;

  @NonNull
  public final AppCompatImageView askNotificationLogo;

  @NonNull
  public final AppCompatTextView askNotificationSecondParagraph;

  @NonNull
  public final AppCompatTextView disableNotifications;

  @NonNull
  public final AppCompatButton enableNotifications;

  /**
   * Private, so bind is its only caller and passes only views it has found.
   */
  private DialogAskForNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView askNotificationFirstParagraph,
      @NonNull AppCompatTextView askNotificationHeader,
      @NonNull AppCompatImageView askNotificationLogo,
      @NonNull AppCompatTextView askNotificationSecondParagraph,
      @NonNull AppCompatTextView disableNotifications,
      @NonNull AppCompatButton enableNotifications) {
    this.rootView = rootView;
    this.askNotificationFirstParagraph = askNotificationFirstParagraph;
    this.askNotificationHeader = askNotificationHeader;
    this.askNotificationLogo = askNotificationLogo;
    this.askNotificationSecondParagraph = askNotificationSecondParagraph;
    this.disableNotifications = disableNotifications;
    this.enableNotifications = enableNotifications;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAskForNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAskForNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate hands back the layout root that bind needs. A
    // requested attach is done afterwards with addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_ask_for_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAskForNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and lands on the exception, with id holding the
    // failing lookup. For instance, a layout lacking enable_notifications passes the five earlier
    // lookups, then breaks with id equal to R.id.enable_notifications.
    missingId: {
      id = R.id.ask_notification_first_paragraph;
      AppCompatTextView askNotificationFirstParagraph = ViewBindings.findChildViewById(rootView, id);
      if (askNotificationFirstParagraph == null) {
        break missingId;
      }

      id = R.id.ask_notification_header;
      AppCompatTextView askNotificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (askNotificationHeader == null) {
        break missingId;
      }

      id = R.id.ask_notification_logo;
      AppCompatImageView askNotificationLogo = ViewBindings.findChildViewById(rootView, id);
      if (askNotificationLogo == null) {
        break missingId;
      }

      id = R.id.ask_notification_second_paragraph;
      AppCompatTextView askNotificationSecondParagraph = ViewBindings.findChildViewById(rootView, id);
      if (askNotificationSecondParagraph == null) {
        break missingId;
      }

      id = R.id.disable_notifications;
      AppCompatTextView disableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (disableNotifications == null) {
        break missingId;
      }

      id = R.id.enable_notifications;
      AppCompatButton enableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (enableNotifications == null) {
        break missingId;
      }

      // rootView is cast, not searched, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new DialogAskForNotificationsBinding((ConstraintLayout) rootView,
          askNotificationFirstParagraph, askNotificationHeader, askNotificationLogo,
          askNotificationSecondParagraph, disableNotifications, enableNotifications);
    }
    // Resolves the int id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
