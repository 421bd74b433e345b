/*
 * Inflates or wraps one top-category row and exposes its image, its name text and its root layout
 * as typed fields. Inflation and binding are split: inflate builds the view tree, and bind checks
 * that each required child exists before the private constructor stores them. When a child is
 * missing, bind throws instead of returning a partial binding, so callers can use every field
 * without null checks.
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

public final class ListItemTopCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView topCategoryImage;

  /**
   * Not looked up: it is the root view cast to ConstraintLayout, so it and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout topCategoryLayout;

  @NonNull
  public final AppCompatTextView topCategoryName;

  private ListItemTopCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView topCategoryImage, @NonNull ConstraintLayout topCategoryLayout,
      @NonNull AppCompatTextView topCategoryName) {
    this.rootView = rootView;
    this.topCategoryImage = topCategoryImage;
    this.topCategoryLayout = topCategoryLayout;
    this.topCategoryName = topCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Adding to it is a separate step, so
    // bind runs on the inflated root either way.
    View root = inflater.inflate(R.layout.list_item_top_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.top_category_image;
      AppCompatImageView topCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (topCategoryImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root has another type. Only the image lookup
      // comes before it.
      ConstraintLayout topCategoryLayout = (ConstraintLayout) rootView;

      // Example: the image is found but the name is not, so id still holds R.id.top_category_name
      // at the break and the message names that id.
      id = R.id.top_category_name;
      AppCompatTextView topCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (topCategoryName == null) {
        break missingId;
      }

      return new ListItemTopCategoryBinding((ConstraintLayout) rootView, topCategoryImage,
          topCategoryLayout, topCategoryName);
    }
    // getResourceName yields the package:type/entry form, such as
    // "de.elletec.video:id/top_category_name".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind has no return path with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
