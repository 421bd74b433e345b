/*
 * Binds the ixvalor_banner_large layout and exposes its root LinearLayout both through getRoot and
 * as ixvaLorContainer. Both refer to one object, so no child view is looked up.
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

public final class IxvalorBannerLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ixvaLorContainer;

  private IxvalorBannerLargeBinding(@NonNull LinearLayout rootView,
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
  public static IxvalorBannerLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxvalorBannerLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back. attachToParent true
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.ixvalor_banner_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxvalorBannerLargeBinding bind(@NonNull View rootView) {
    // Without this check, a null root would cast without error and yield a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout ixvaLorContainer = (LinearLayout) rootView;

    return new IxvalorBannerLargeBinding((LinearLayout) rootView, ixvaLorContainer);
  }
}
