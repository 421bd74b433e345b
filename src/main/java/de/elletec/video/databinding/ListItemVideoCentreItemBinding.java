/*
 * Inflates or wraps one video-centre list item and exposes eight typed views: the root container,
 * a playing indicator, duration, image, kicker, play image, title and an inner text container.
 * Each inflate overload hands its tree to bind. bind resolves every child by id in a fixed order
 * and constructs the binding only when all of them are found. The first id that cannot be found
 * becomes an exception message, so the missing view can be named from the failure alone.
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

import de.elletec.video.R;

public final class ListItemVideoCentreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View videoCentreIsPlayingIndicator;

  /**
   * The root itself, filled by a cast in bind, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout videoCentreItemContainer;

  @NonNull
  public final AppCompatTextView videoCentreListDuration;

  @NonNull
  public final AppCompatImageView videoCentreListImage;

  @NonNull
  public final AppCompatTextView videoCentreListKicker;

  @NonNull
  public final AppCompatImageView videoCentreListPlayImage;

  @NonNull
  public final AppCompatTextView videoCentreListTitle;

  /**
   * Unlike the item container, this is a nested layout that bind finds by id.
   */
  @NonNull
  public final ConstraintLayout videoCentreTextviewContainer;

  private ListItemVideoCentreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View videoCentreIsPlayingIndicator,
      @NonNull ConstraintLayout videoCentreItemContainer,
      @NonNull AppCompatTextView videoCentreListDuration,
      @NonNull AppCompatImageView videoCentreListImage,
      @NonNull AppCompatTextView videoCentreListKicker,
      @NonNull AppCompatImageView videoCentreListPlayImage,
      @NonNull AppCompatTextView videoCentreListTitle,
      @NonNull ConstraintLayout videoCentreTextviewContainer) {
    this.rootView = rootView;
    this.videoCentreIsPlayingIndicator = videoCentreIsPlayingIndicator;
    this.videoCentreItemContainer = videoCentreItemContainer;
    this.videoCentreListDuration = videoCentreListDuration;
    this.videoCentreListImage = videoCentreListImage;
    this.videoCentreListKicker = videoCentreListKicker;
    this.videoCentreListPlayImage = videoCentreListPlayImage;
    this.videoCentreListTitle = videoCentreListTitle;
    this.videoCentreTextviewContainer = videoCentreTextviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoCentreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no params from a parent until a caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideoCentreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added manually when requested. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.list_item_video_centre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideoCentreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Seven lookups follow in this order, and id is set before each one. Example: if both the
      // kicker and the title are missing, the break happens at the kicker and only the kicker's id
      // reaches the message.
      id = R.id.video_centre_is_playing_indicator;
      View videoCentreIsPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreIsPlayingIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. By then the indicator
      // lookup has already passed.
      ConstraintLayout videoCentreItemContainer = (ConstraintLayout) rootView;

      id = R.id.video_centre_list_duration;
      AppCompatTextView videoCentreListDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreListDuration == null) {
        break missingId;
      }

      id = R.id.video_centre_list_image;
      AppCompatImageView videoCentreListImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreListImage == null) {
        break missingId;
      }

      id = R.id.video_centre_list_kicker;
      AppCompatTextView videoCentreListKicker = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreListKicker == null) {
        break missingId;
      }

      id = R.id.video_centre_list_play_image;
      AppCompatImageView videoCentreListPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreListPlayImage == null) {
        break missingId;
      }

      id = R.id.video_centre_list_title;
      AppCompatTextView videoCentreListTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreListTitle == null) {
        break missingId;
      }

      id = R.id.video_centre_textview_container;
      // findChildViewById is generic, so a view under this id that is not a ConstraintLayout
      // throws ClassCastException at this assignment instead of taking the break.
      ConstraintLayout videoCentreTextviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreTextviewContainer == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as the item container, so both fields refer to
      // one view.
      return new ListItemVideoCentreItemBinding((ConstraintLayout) rootView,
          videoCentreIsPlayingIndicator, videoCentreItemContainer, videoCentreListDuration,
          videoCentreListImage, videoCentreListKicker, videoCentreListPlayImage,
          videoCentreListTitle, videoCentreTextviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
