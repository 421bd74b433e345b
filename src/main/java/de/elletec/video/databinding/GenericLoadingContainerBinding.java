/*
 * Wraps a layout whose root is itself the loading container, binding that single view without any
 * child lookup. bind checks the root for null, then stores the same ConstraintLayout as both the
 * root and the loadingProgress field.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.elletec.video.R;

/**
* A view Binding object for the generic_loading_container layout, whose root view is the
* loading progress container itself.
*/
public final class GenericLoadingContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a child of it.
   */
  @NonNull
  public final ConstraintLayout loadingProgress;

  private GenericLoadingContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingProgress) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericLoadingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericLoadingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.generic_loading_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericLoadingContainerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null root
    // fail here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because the wanted view is the root. A root that is not a
    // ConstraintLayout fails this cast.
    ConstraintLayout loadingProgress = (ConstraintLayout) rootView;

    return new GenericLoadingContainerBinding((ConstraintLayout) rootView, loadingProgress);
  }
}
