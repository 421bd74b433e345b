/*
 * Binds the views of the fragment_az_senders layout, whose root is a MotionLayout, into typed
 * public fields. A binding is made through inflate, which passes the inflated root to bind, or by
 * calling bind directly on a root that is already inflated. bind looks up thirteen children by ID
 * in declaration order and stops at the first one that is absent, throwing with its resource name.
 * The motionLayout field is not looked up; it is filled with the root itself. The constructor only
 * stores the references, so the binding holds no state beyond these views.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.reddit.indicatorfastscroll.FastScrollerThumbView;
import com.reddit.indicatorfastscroll.FastScrollerView;

import de.elletec.video.R;

public final class FragmentAzSendersBinding implements ViewBinding {
  /**
   * Same object as motionLayout; bind fills both fields from the root it is given.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ConstraintLayout azLoadingContainer;

  @NonNull
  public final AppCompatEditText azSearchText;

  @NonNull
  public final RecyclerView azShowsRecyclerView;

  @NonNull
  public final AppCompatImageView buttonTvNow;

  @NonNull
  public final ConstraintLayout channelsFooterContainer;

  @NonNull
  public final ConstraintLayout channelsHeaderContainer;

  @NonNull
  public final FastScrollerView fastscroller;

  @NonNull
  public final FastScrollerThumbView fastscrollerThumb;

  /**
   * Declared as plain View, so callers get only View methods unless they cast; resetView is
   * declared the same way.
   */
  @NonNull
  public final View headerSpacer;

  @NonNull
  public final AppCompatTextView highlightsHeaderText;

  /**
   * Not found by ID. bind casts the root view into this field, so it never triggers the
   * missing-view error.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final View resetView;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final LinearLayout wrapperShowlogos;

  /**
   * Private; only bind calls it. bind passes every looked-up child after its null check, and
   * passes the root twice, as rootView and as motionLayout.
   */
  private FragmentAzSendersBinding(@NonNull MotionLayout rootView,
      @NonNull ConstraintLayout azLoadingContainer, @NonNull AppCompatEditText azSearchText,
      @NonNull RecyclerView azShowsRecyclerView, @NonNull AppCompatImageView buttonTvNow,
      @NonNull ConstraintLayout channelsFooterContainer,
      @NonNull ConstraintLayout channelsHeaderContainer, @NonNull FastScrollerView fastscroller,
      @NonNull FastScrollerThumbView fastscrollerThumb, @NonNull View headerSpacer,
      @NonNull AppCompatTextView highlightsHeaderText, @NonNull MotionLayout motionLayout,
      @NonNull View resetView, @NonNull ConstraintLayout searchContainer,
      @NonNull LinearLayout wrapperShowlogos) {
    this.rootView = rootView;
    this.azLoadingContainer = azLoadingContainer;
    this.azSearchText = azSearchText;
    this.azShowsRecyclerView = azShowsRecyclerView;
    this.buttonTvNow = buttonTvNow;
    this.channelsFooterContainer = channelsFooterContainer;
    this.channelsHeaderContainer = channelsHeaderContainer;
    this.fastscroller = fastscroller;
    this.fastscrollerThumb = fastscrollerThumb;
    this.headerSpacer = headerSpacer;
    this.highlightsHeaderText = highlightsHeaderText;
    this.motionLayout = motionLayout;
    this.resetView = resetView;
    this.searchContainer = searchContainer;
    this.wrapperShowlogos = wrapperShowlogos;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAzSendersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The returned root has no layout params from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAzSendersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root and not the parent. Attaching is
    // done by hand below, which means bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_az_senders, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAzSendersBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the error path names the view that could not be found.
    int id;
    missingId: {
      id = R.id.az_loading_container;
      // Lookups run in this order and the first missing view ends the search. If both the loading
      // container and the search field are absent, only the loading container is reported.
      ConstraintLayout azLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (azLoadingContainer == null) {
        break missingId;
      }

      id = R.id.azSearchText;
      AppCompatEditText azSearchText = ViewBindings.findChildViewById(rootView, id);
      if (azSearchText == null) {
        break missingId;
      }

      id = R.id.azShowsRecyclerView;
      RecyclerView azShowsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (azShowsRecyclerView == null) {
        break missingId;
      }

      id = R.id.button_tv_now;
      AppCompatImageView buttonTvNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonTvNow == null) {
        break missingId;
      }

      id = R.id.channels_footer_container;
      ConstraintLayout channelsFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelsFooterContainer == null) {
        break missingId;
      }

      id = R.id.channels_header_container;
      ConstraintLayout channelsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.fastscroller;
      // The variable's declared type fixes the expected class. A view with this ID but a different
      // class fails the cast in this assignment with ClassCastException, not with the missing-view
      // error.
      FastScrollerView fastscroller = ViewBindings.findChildViewById(rootView, id);
      if (fastscroller == null) {
        break missingId;
      }

      id = R.id.fastscroller_thumb;
      FastScrollerThumbView fastscrollerThumb = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerThumb == null) {
        break missingId;
      }

      id = R.id.headerSpacer;
      View headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.highlightsHeaderText;
      AppCompatTextView highlightsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (highlightsHeaderText == null) {
        break missingId;
      }

      // This cast does not change id, so if a later lookup fails, the error still names resetView
      // or the ID after it. The cast throws ClassCastException if the root is not a MotionLayout.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.resetView;
      View resetView = ViewBindings.findChildViewById(rootView, id);
      if (resetView == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.wrapper_showlogos;
      LinearLayout wrapperShowlogos = ViewBindings.findChildViewById(rootView, id);
      if (wrapperShowlogos == null) {
        break missingId;
      }

      // The root is cast again here for rootView, which gives the same reference as motionLayout.
      return new FragmentAzSendersBinding((MotionLayout) rootView, azLoadingContainer, azSearchText,
          azShowsRecyclerView, buttonTvNow, channelsFooterContainer, channelsHeaderContainer,
          fastscroller, fastscrollerThumb, headerSpacer, highlightsHeaderText, motionLayout,
          resetView, searchContainer, wrapperShowlogos);
    }
    // Reached only through a break. At that point id holds the ID of the failed lookup, and
    // getResourceName turns it into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
