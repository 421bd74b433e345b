/*
 * Keeps typed references to the views of the activity_main layout. Both inflate methods inflate
 * that layout and end in bind, which can also be called directly with a root that is already
 * inflated. bind finds each required view by id, wraps the included toolbarLayout view in a
 * PartialMainHeaderToolbarBinding, and throws a NullPointerException naming the first id it cannot
 * find. Every field is final and set once by the private constructor, so a binding is fixed once
 * bind returns.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.elletec.video.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout fullScreenContainer;

  @NonNull
  public final FragmentContainerView navHostContainer;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final ConstraintLayout noNetContainer;

  @NonNull
  public final AppCompatTextView noNetText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PartialMainHeaderToolbarBinding toolbarLayout;

  /**
   * Private, so instances only come from bind, after every view has been found non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ConstraintLayout fullScreenContainer,
      @NonNull FragmentContainerView navHostContainer,
      @NonNull BottomNavigationView navigationView, @NonNull ConstraintLayout noNetContainer,
      @NonNull AppCompatTextView noNetText, @NonNull Toolbar toolbar,
      @NonNull PartialMainHeaderToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fullScreenContainer = fullScreenContainer;
    this.navHostContainer = navHostContainer;
    this.navigationView = navigationView;
    this.noNetContainer = noNetContainer;
    this.noNetText = noNetText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent rather than the layout root, so the
    // root is inflated unattached and added by hand. The parent is still passed so that its layout
    // params apply. With attachToParent true, parent must not be null, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves id naming the first missing
    // view in this order, and the views after it are not searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fullScreenContainer;
      ConstraintLayout fullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenContainer == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.no_net_container;
      ConstraintLayout noNetContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNetContainer == null) {
        break missingId;
      }

      id = R.id.no_net_text;
      AppCompatTextView noNetText = ViewBindings.findChildViewById(rootView, id);
      if (noNetText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // A missing view inside the included header is reported by that binding's own bind, not by
      // the exception below.
      PartialMainHeaderToolbarBinding binding_toolbarLayout = PartialMainHeaderToolbarBinding.bind(toolbarLayout);

      return new ActivityMainBinding((ConstraintLayout) rootView, appbar, fullScreenContainer,
          navHostContainer, navigationView, noNetContainer, noNetText, toolbar,
          binding_toolbarLayout);
    }
    // Converts the numeric id to its resource name, in the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
