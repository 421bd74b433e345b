/*
 * Binds the notification centre row. bind resolves ten views: nine by id lookup and one,
 * notificationContainer, by casting the root. It builds the binding only when every lookup
 * succeeds. Unlike the article row, red_highlight is required here, so a layout without it fails
 * instead of yielding null. Both inflate overloads feed into bind, and getRoot and
 * notificationContainer return the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import de.elletec.video.R;

public final class ListItemNotificationCentreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dateTimeImage;

  /**
   * The same object as rootView; bind takes it from the cast root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final AppCompatTextView notificationDate;

  @NonNull
  public final AppCompatTextView notificationDetail;

  @NonNull
  public final AppCompatImageView notificationImage;

  @NonNull
  public final AppCompatTextView notificationTime;

  @NonNull
  public final AppCompatTextView notificationTitle;

  /**
   * A Material ChipGroup. If the view under this id has another type, the assignment in bind
   * throws ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final ChipGroup notificationTopics;

  @NonNull
  public final View redHighlight;

  /**
   * Plain View, so a view of any type under id timeLine passes the lookup.
   */
  @NonNull
  public final View timeLine;

  private ListItemNotificationCentreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dateTimeImage,
      @NonNull ConstraintLayout notificationContainer,
      @NonNull AppCompatTextView notificationDate,
      @NonNull AppCompatTextView notificationDetail,
      @NonNull AppCompatImageView notificationImage,
      @NonNull AppCompatTextView notificationTime,
      @NonNull AppCompatTextView notificationTitle, @NonNull ChipGroup notificationTopics,
      @NonNull View redHighlight, @NonNull View timeLine) {
    this.rootView = rootView;
    this.dateTimeImage = dateTimeImage;
    this.notificationContainer = notificationContainer;
    this.notificationDate = notificationDate;
    this.notificationDetail = notificationDetail;
    this.notificationImage = notificationImage;
    this.notificationTime = notificationTime;
    this.notificationTitle = notificationTitle;
    this.notificationTopics = notificationTopics;
    this.redHighlight = redHighlight;
    this.timeLine = timeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationCentreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationCentreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; addView below performs any
    // attaching. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_notification_centre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationCentreItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // id tracks the current lookup, so a break reports the first absent view. Since the nine
      // checks run in order, a missing notificationTitle is reported even when timeLine is missing
      // too.
      id = R.id.dateTimeImage;
      AppCompatImageView dateTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeImage == null) {
        break missingId;
      }

      // The root is cast here, between two lookups. If it is not a ConstraintLayout, this throws
      // ClassCastException before notificationDate is checked.
      ConstraintLayout notificationContainer = (ConstraintLayout) rootView;

      id = R.id.notificationDate;
      AppCompatTextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationDetail;
      AppCompatTextView notificationDetail = ViewBindings.findChildViewById(rootView, id);
      if (notificationDetail == null) {
        break missingId;
      }

      id = R.id.notificationImage;
      AppCompatImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notificationTime;
      AppCompatTextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      AppCompatTextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.notificationTopics;
      ChipGroup notificationTopics = ViewBindings.findChildViewById(rootView, id);
      if (notificationTopics == null) {
        break missingId;
      }

      // Required in this layout: a missing red_highlight aborts the bind rather than leaving the
      // field null.
      id = R.id.red_highlight;
      View redHighlight = ViewBindings.findChildViewById(rootView, id);
      if (redHighlight == null) {
        break missingId;
      }

      id = R.id.timeLine;
      View timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      return new ListItemNotificationCentreItemBinding((ConstraintLayout) rootView, dateTimeImage,
          notificationContainer, notificationDate, notificationDetail, notificationImage,
          notificationTime, notificationTitle, notificationTopics, redHighlight, timeLine);
    }
    // Example: without timeLine, the message ends with id/timeLine, in the package:id/entry form
    // that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
