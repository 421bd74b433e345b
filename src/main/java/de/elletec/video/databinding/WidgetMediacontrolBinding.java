/*
 * Binds the widget_mediacontrol layout, whose root ConstraintLayout is the only view it exposes.
 * bind casts the root and stores that one object as both rootView and mediacontrolWrapper, so
 * getRoot and mediacontrolWrapper refer to the same view.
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

public final class WidgetMediacontrolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mediacontrolWrapper;

  private WidgetMediacontrolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mediacontrolWrapper) {
    this.rootView = rootView;
    this.mediacontrolWrapper = mediacontrolWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMediacontrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMediacontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false builds layout params for the parent's type without
    // adding the view, so bind receives the inflated root.
    View root = inflater.inflate(R.layout.widget_mediacontrol, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMediacontrolBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so null is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout mediacontrolWrapper = (ConstraintLayout) rootView;

    return new WidgetMediacontrolBinding(mediacontrolWrapper, mediacontrolWrapper);
  }
}
