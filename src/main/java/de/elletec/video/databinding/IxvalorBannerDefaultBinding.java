/*
 * Binds the ixvalor_banner_default layout, whose root LinearLayout is the only view exposed. bind
 * makes no id lookups: the root is the container, so both fields refer to the same object.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.elletec.video.R;

public final class IxvalorBannerDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ixvaLorContainer;

  private IxvalorBannerDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ixvaLorContainer) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxvalorBannerDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxvalorBannerDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ixvalor_banner_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxvalorBannerDefaultBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with an explicit
    // NullPointerException instead of producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting throws ClassCastException if the root is not a LinearLayout.
    LinearLayout ixvaLorContainer = (LinearLayout) rootView;

    return new IxvalorBannerDefaultBinding((LinearLayout) rootView, ixvaLorContainer);
  }
}
