/*
 * Holds direct references to the views of the player_controls_vod layout, so callers reach the
 * play, skip, exit, language, settings and seek controls without repeated lookups. Callers get an
 * instance from inflate, which inflates the layout and hands the new root to bind, or they call
 * bind on a root that is already inflated. bind resolves each child id in a fixed order and throws
 * on the first one it cannot find, so a returned binding has every field set. The root must be a
 * RelativeLayout, and bind stores it both as the root and as mediacontrolWrapper.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

/**
 * Instances are immutable once built: every field is final and is set from a view that bind has
 * already checked for null.
 */
public final class PlayerControlsVodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnExitPlayer;

  @NonNull
  public final AppCompatImageView btnFullScreenMode;

  @NonNull
  public final AppCompatImageView btnMiniPlayer;

  @NonNull
  public final AppCompatImageButton btnPlay;

  @NonNull
  public final AppCompatImageButton btnSkipForward;

  @NonNull
  public final AppCompatImageButton btnSkipRewind;

  @NonNull
  public final AppCompatImageView btnVideoLanguage;

  @NonNull
  public final AppCompatImageView btnVideoSettings;

  @NonNull
  public final AppCompatTextView elapsedTimeTextView;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View exitSpacer;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout mediacontrolWrapper;

  @NonNull
  public final FrameLayout metaDataContainer;

  @NonNull
  public final LinearLayout playerControlsWrapper;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final LinearLayout seekbarRow;

  @NonNull
  public final FrameLayout videoBarContainer;

  @NonNull
  public final RelativeLayout wrapperSkipIntroButtonControls;

  /**
   * Private, so instances come only from bind, which passes views it has already resolved.
   */
  private PlayerControlsVodBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnExitPlayer,
      @NonNull AppCompatImageView btnFullScreenMode, @NonNull AppCompatImageView btnMiniPlayer,
      @NonNull AppCompatImageButton btnPlay, @NonNull AppCompatImageButton btnSkipForward,
      @NonNull AppCompatImageButton btnSkipRewind, @NonNull AppCompatImageView btnVideoLanguage,
      @NonNull AppCompatImageView btnVideoSettings,
      @NonNull AppCompatTextView elapsedTimeTextView, @NonNull View exitSpacer,
      @NonNull RelativeLayout mediacontrolWrapper, @NonNull FrameLayout metaDataContainer,
      @NonNull LinearLayout playerControlsWrapper, @NonNull AppCompatSeekBar seekBar,
      @NonNull LinearLayout seekbarRow, @NonNull FrameLayout videoBarContainer,
      @NonNull RelativeLayout wrapperSkipIntroButtonControls) {
    this.rootView = rootView;
    this.btnExitPlayer = btnExitPlayer;
    this.btnFullScreenMode = btnFullScreenMode;
    this.btnMiniPlayer = btnMiniPlayer;
    this.btnPlay = btnPlay;
    this.btnSkipForward = btnSkipForward;
    this.btnSkipRewind = btnSkipRewind;
    this.btnVideoLanguage = btnVideoLanguage;
    this.btnVideoSettings = btnVideoSettings;
    this.elapsedTimeTextView = elapsedTimeTextView;
    this.exitSpacer = exitSpacer;
    this.mediacontrolWrapper = mediacontrolWrapper;
    this.metaDataContainer = metaDataContainer;
    this.playerControlsWrapper = playerControlsWrapper;
    this.seekBar = seekBar;
    this.seekbarRow = seekbarRow;
    this.videoBarContainer = videoBarContainer;
    this.wrapperSkipIntroButtonControls = wrapperSkipIntroButtonControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsVodBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the layout's
    // root-level layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type without adding the view. The view is added separately below, so bind always
    // receives the inflated root and not parent.
    View root = inflater.inflate(R.layout.player_controls_vod, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsVodBinding bind(@NonNull View rootView) {
    // The id of each view is kept before its lookup so the first missing one can be reported.
    int id;
    // Each break leaves the block with id still naming the view that was not found. The return
    // inside the block is reached only when every lookup succeeds.
    missingId: {
      id = R.id.btnExitPlayer;
      // findChildViewById searches beneath rootView. The assignment casts the result to the
      // declared type, so a view of another class with this id throws ClassCastException.
      AppCompatImageButton btnExitPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExitPlayer == null) {
        break missingId;
      }

      id = R.id.btnFullScreenMode;
      AppCompatImageView btnFullScreenMode = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreenMode == null) {
        break missingId;
      }

      id = R.id.btnMiniPlayer;
      AppCompatImageView btnMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniPlayer == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. If both btnPlay and seekBar are absent,
      // the message names btnPlay because it is checked first.
      id = R.id.btnPlay;
      AppCompatImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSkipForward;
      AppCompatImageButton btnSkipForward = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipForward == null) {
        break missingId;
      }

      id = R.id.btnSkipRewind;
      AppCompatImageButton btnSkipRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipRewind == null) {
        break missingId;
      }

      id = R.id.btnVideoLanguage;
      AppCompatImageView btnVideoLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoLanguage == null) {
        break missingId;
      }

      id = R.id.btnVideoSettings;
      AppCompatImageView btnVideoSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoSettings == null) {
        break missingId;
      }

      id = R.id.elapsedTimeTextView;
      AppCompatTextView elapsedTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeTextView == null) {
        break missingId;
      }

      id = R.id.exitSpacer;
      View exitSpacer = ViewBindings.findChildViewById(rootView, id);
      if (exitSpacer == null) {
        break missingId;
      }

      // The root itself is this wrapper, so no lookup is needed. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout mediacontrolWrapper = (RelativeLayout) rootView;

      id = R.id.metaDataContainer;
      FrameLayout metaDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (metaDataContainer == null) {
        break missingId;
      }

      id = R.id.player_controls_wrapper;
      LinearLayout playerControlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsWrapper == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbarRow;
      LinearLayout seekbarRow = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRow == null) {
        break missingId;
      }

      id = R.id.videoBarContainer;
      FrameLayout videoBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoBarContainer == null) {
        break missingId;
      }

      id = R.id.wrapperSkipIntroButtonControls;
      RelativeLayout wrapperSkipIntroButtonControls = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSkipIntroButtonControls == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, which gives the same object as
      // mediacontrolWrapper.
      return new PlayerControlsVodBinding((RelativeLayout) rootView, btnExitPlayer, btnFullScreenMode,
          btnMiniPlayer, btnPlay, btnSkipForward, btnSkipRewind, btnVideoLanguage, btnVideoSettings,
          elapsedTimeTextView, exitSpacer, mediacontrolWrapper, metaDataContainer,
          playerControlsWrapper, seekBar, seekbarRow, videoBarContainer,
          wrapperSkipIntroButtonControls);
    }
    // getResourceName returns the package:type/entry form, for example
    // de.elletec.video:id/seekBar, so the message shows the id's name rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
