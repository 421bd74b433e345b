/*
 * Holds typed references to eight views of the activity_second_navigation layout plus its root.
 * The inflate methods inflate that layout and pass the root to bind, and callers holding an
 * inflated view may call bind themselves. bind searches for each view by id in a fixed order. It
 * either builds the binding from all eight or throws a NullPointerException naming the first
 * missing id. Fields are final and public, set only by the private constructor.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.elletec.video.R;

public final class ActivitySecondNavigationBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fullScreenContainer;

  @NonNull
  public final AppBarLayout secondNavigationAppbar;

  @NonNull
  public final AppCompatImageView secondNavigationCloseItem;

  @NonNull
  public final AppCompatTextView secondNavigationHeaderTitle;

  @NonNull
  public final FragmentContainerView secondNavigationHostContainer;

  @NonNull
  public final AppCompatImageView secondNavigationNavigateBack;

  @NonNull
  public final AppCompatImageView secondNavigationShareItem;

  @NonNull
  public final Toolbar secondNavigationToolbar;

  private ActivitySecondNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fullScreenContainer, @NonNull AppBarLayout secondNavigationAppbar,
      @NonNull AppCompatImageView secondNavigationCloseItem,
      @NonNull AppCompatTextView secondNavigationHeaderTitle,
      @NonNull FragmentContainerView secondNavigationHostContainer,
      @NonNull AppCompatImageView secondNavigationNavigateBack,
      @NonNull AppCompatImageView secondNavigationShareItem,
      @NonNull Toolbar secondNavigationToolbar) {
    this.rootView = rootView;
    this.fullScreenContainer = fullScreenContainer;
    this.secondNavigationAppbar = secondNavigationAppbar;
    this.secondNavigationCloseItem = secondNavigationCloseItem;
    this.secondNavigationHeaderTitle = secondNavigationHeaderTitle;
    this.secondNavigationHostContainer = secondNavigationHostContainer;
    this.secondNavigationNavigateBack = secondNavigationNavigateBack;
    this.secondNavigationShareItem = secondNavigationShareItem;
    this.secondNavigationToolbar = secondNavigationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. Layout params written on the root
    // in the layout file are then not applied, since no parent exists to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true, inflate returns the parent and bind
    // would then search the wrong view. The optional attach is done by addView instead, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_second_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip straight to the exception while id still holds the
    // failing id. For example, if second_navigation_share_item is absent, the first six lookups
    // succeed, id ends as R.id.second_navigation_share_item, and the toolbar is never searched.
    missingId: {
      id = R.id.fullScreenContainer;
      ConstraintLayout fullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenContainer == null) {
        break missingId;
      }

      id = R.id.second_navigation_appbar;
      AppBarLayout secondNavigationAppbar = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationAppbar == null) {
        break missingId;
      }

      id = R.id.second_navigation_close_item;
      AppCompatImageView secondNavigationCloseItem = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationCloseItem == null) {
        break missingId;
      }

      id = R.id.second_navigation_header_title;
      AppCompatTextView secondNavigationHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationHeaderTitle == null) {
        break missingId;
      }

      id = R.id.second_navigation_host_container;
      FragmentContainerView secondNavigationHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationHostContainer == null) {
        break missingId;
      }

      id = R.id.second_navigation_navigate_back;
      AppCompatImageView secondNavigationNavigateBack = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationNavigateBack == null) {
        break missingId;
      }

      id = R.id.second_navigation_share_item;
      AppCompatImageView secondNavigationShareItem = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationShareItem == null) {
        break missingId;
      }

      id = R.id.second_navigation_toolbar;
      Toolbar secondNavigationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (secondNavigationToolbar == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySecondNavigationBinding((ConstraintLayout) rootView, fullScreenContainer,
          secondNavigationAppbar, secondNavigationCloseItem, secondNavigationHeaderTitle,
          secondNavigationHostContainer, secondNavigationNavigateBack, secondNavigationShareItem,
          secondNavigationToolbar);
    }
    // Reached only through a break. getResourceName gives the readable package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
