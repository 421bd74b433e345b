/*
 * Binds the eight required views of a video screen layout to final public fields: a player frame,
 * full-screen and media containers, a loading progress bar, a pager, two image views and a tab
 * strip. Inflation always goes through bind, which checks the views one by one in a fixed order
 * and throws on the first absent one. Because of this, a returned binding never holds a null
 * field. The root is exposed through getRoot as a ConstraintLayout.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.elletec.video.R;

/**
* A view Binding object for the fragment_video_centre layout.
*/
public final class FragmentVideoCentreBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot; the public fields are views
   * found among its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout playerFrameLayout;

  @NonNull
  public final ConstraintLayout videoCentreFullScreenContainer;

  @NonNull
  public final ProgressBar videoCentreLoadingContainer;

  @NonNull
  public final ConstraintLayout videoCentreMediaContainer;

  @NonNull
  public final ViewPager2 videoCentrePager;

  @NonNull
  public final AppCompatImageView videoCentrePlayerPlayImage;

  @NonNull
  public final AppCompatImageView videoCentrePlayerVideoImage;

  @NonNull
  public final TabLayout videoCentreTabNavigation;

  private FragmentVideoCentreBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout playerFrameLayout,
      @NonNull ConstraintLayout videoCentreFullScreenContainer,
      @NonNull ProgressBar videoCentreLoadingContainer,
      @NonNull ConstraintLayout videoCentreMediaContainer,
      @NonNull ViewPager2 videoCentrePager,
      @NonNull AppCompatImageView videoCentrePlayerPlayImage,
      @NonNull AppCompatImageView videoCentrePlayerVideoImage,
      @NonNull TabLayout videoCentreTabNavigation) {
    this.rootView = rootView;
    this.playerFrameLayout = playerFrameLayout;
    this.videoCentreFullScreenContainer = videoCentreFullScreenContainer;
    this.videoCentreLoadingContainer = videoCentreLoadingContainer;
    this.videoCentreMediaContainer = videoCentreMediaContainer;
    this.videoCentrePager = videoCentrePager;
    this.videoCentrePlayerPlayImage = videoCentrePlayerPlayImage;
    this.videoCentrePlayerVideoImage = videoCentrePlayerVideoImage;
    this.videoCentreTabNavigation = videoCentreTabNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCentreBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and no attachment, so the root gets no parent-derived
    // layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCentreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false and attachment is done by hand below. This way bind
    // always receives the layout's own root, not the parent that LayoutInflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.fragment_video_centre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCentreBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // Lookups run in the same order as the constructor's parameters. A failure jumps past the
    // return to the error code below, with id left at the view that was not found.
    missingId: {
      id = R.id.player_frame_layout;
      FrameLayout playerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFrameLayout == null) {
        break missingId;
      }

      id = R.id.videoCentreFullScreenContainer;
      ConstraintLayout videoCentreFullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreFullScreenContainer == null) {
        break missingId;
      }

      id = R.id.videoCentreLoadingContainer;
      ProgressBar videoCentreLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreLoadingContainer == null) {
        break missingId;
      }

      id = R.id.video_centre_media_container;
      ConstraintLayout videoCentreMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreMediaContainer == null) {
        break missingId;
      }

      id = R.id.video_centre_pager;
      ViewPager2 videoCentrePager = ViewBindings.findChildViewById(rootView, id);
      if (videoCentrePager == null) {
        break missingId;
      }

      id = R.id.video_centre_player_play_image;
      AppCompatImageView videoCentrePlayerPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCentrePlayerPlayImage == null) {
        break missingId;
      }

      id = R.id.video_centre_player_video_image;
      AppCompatImageView videoCentrePlayerVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCentrePlayerVideoImage == null) {
        break missingId;
      }

      id = R.id.video_centre_tab_navigation;
      TabLayout videoCentreTabNavigation = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreTabNavigation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when every child was found.
      return new FragmentVideoCentreBinding((ConstraintLayout) rootView, playerFrameLayout,
          videoCentreFullScreenContainer, videoCentreLoadingContainer, videoCentreMediaContainer,
          videoCentrePager, videoCentrePlayerPlayImage, videoCentrePlayerVideoImage,
          videoCentreTabNavigation);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing pager
    // gives a message ending in id/video_centre_pager. It throws Resources.NotFoundException
    // itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
