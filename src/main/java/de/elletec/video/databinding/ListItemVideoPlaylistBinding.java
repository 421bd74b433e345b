/*
 * Inflates or wraps one playlist row and exposes its root container, play image, duration,
 * thumbnail, playing indicator, number and title as typed fields. inflate creates the view tree
 * from the row layout, and bind checks each child by id before the private constructor stores
 * them. A row missing any of the six children fails in bind with the first missing id, so a built
 * binding always has every field set.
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

public final class ListItemVideoPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView: bind obtains it by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout playlistContainer;

  @NonNull
  public final AppCompatImageView playlistPlayImage;

  @NonNull
  public final AppCompatTextView playlistVideoDuration;

  @NonNull
  public final AppCompatImageView playlistVideoImage;

  @NonNull
  public final View playlistVideoIsPlayingIndicator;

  @NonNull
  public final AppCompatTextView playlistVideoNumber;

  @NonNull
  public final AppCompatTextView playlistVideoTitle;

  private ListItemVideoPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout playlistContainer, @NonNull AppCompatImageView playlistPlayImage,
      @NonNull AppCompatTextView playlistVideoDuration,
      @NonNull AppCompatImageView playlistVideoImage,
      @NonNull View playlistVideoIsPlayingIndicator,
      @NonNull AppCompatTextView playlistVideoNumber,
      @NonNull AppCompatTextView playlistVideoTitle) {
    this.rootView = rootView;
    this.playlistContainer = playlistContainer;
    this.playlistPlayImage = playlistPlayImage;
    this.playlistVideoDuration = playlistVideoDuration;
    this.playlistVideoImage = playlistVideoImage;
    this.playlistVideoIsPlayingIndicator = playlistVideoIsPlayingIndicator;
    this.playlistVideoNumber = playlistVideoNumber;
    this.playlistVideoTitle = playlistVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideoPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation and the add happens explicitly afterwards. That requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_video_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideoPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before every lookup here, so a root of the wrong type throws
      // ClassCastException before any id is checked.
      ConstraintLayout playlistContainer = (ConstraintLayout) rootView;

      // Six lookups follow in a fixed order. If the duration and the title are both missing, the
      // break happens at the duration, so id is R.id.playlist_video_duration and only that name is
      // reported.
      id = R.id.playlist_play_image;
      AppCompatImageView playlistPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistPlayImage == null) {
        break missingId;
      }

      id = R.id.playlist_video_duration;
      AppCompatTextView playlistVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (playlistVideoDuration == null) {
        break missingId;
      }

      id = R.id.playlist_video_image;
      AppCompatImageView playlistVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistVideoImage == null) {
        break missingId;
      }

      id = R.id.playlist_video_is_playing_indicator;
      // Typed as plain View, so any view class under this id satisfies the lookup.
      View playlistVideoIsPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playlistVideoIsPlayingIndicator == null) {
        break missingId;
      }

      id = R.id.playlist_video_number;
      AppCompatTextView playlistVideoNumber = ViewBindings.findChildViewById(rootView, id);
      if (playlistVideoNumber == null) {
        break missingId;
      }

      id = R.id.playlist_video_title;
      AppCompatTextView playlistVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistVideoTitle == null) {
        break missingId;
      }

      // rootView and playlistContainer are the same object, cast twice.
      return new ListItemVideoPlaylistBinding((ConstraintLayout) rootView, playlistContainer,
          playlistPlayImage, playlistVideoDuration, playlistVideoImage,
          playlistVideoIsPlayingIndicator, playlistVideoNumber, playlistVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Every break leaves id set to the lookup that failed, so the name resolved here always
    // belongs to the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
