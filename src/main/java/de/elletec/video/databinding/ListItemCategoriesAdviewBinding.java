/*
 * Binds the list_item_categories_adview layout, whose ConstraintLayout root wraps one required
 * container. inflate builds the tree, optionally attaches it and calls bind, which checks that the
 * container exists before constructing the object.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class ListItemCategoriesAdviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ixvaLorContainer;

  private ListItemCategoriesAdviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ixvaLorContainer) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoriesAdviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoriesAdviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_categories_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoriesAdviewBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block: the id is used directly for both the lookup
    // and the error message.
    LinearLayout ixvaLorContainer = ViewBindings.findChildViewById(rootView, R.id.ad_alliance_container);
    if (ixvaLorContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ad_alliance_container)));
    }

    // rootView must be a ConstraintLayout; the cast runs only after the container was found.
    return new ListItemCategoriesAdviewBinding((ConstraintLayout) rootView, ixvaLorContainer);
  }

}
