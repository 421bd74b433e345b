/*
 * Binds the category group header row. bind finds the indicator image and the title under the root
 * and reuses the root itself as wrapperClickCell, so that field and getRoot return the same view.
 * The lookups run image first, then title, and the first absent one ends bind with a
 * NullPointerException naming its id. Both inflate overloads go through bind.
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

public final class ListItemCategoriesGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageGroupIndicator;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The same object as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final ConstraintLayout wrapperClickCell;

  private ListItemCategoriesGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageGroupIndicator, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout wrapperClickCell) {
    this.rootView = rootView;
    this.imageGroupIndicator = imageGroupIndicator;
    this.title = title;
    this.wrapperClickCell = wrapperClickCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoriesGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoriesGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attaching is done by addView below.
    // With attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.list_item_categories_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoriesGroupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image_group_indicator;
      AppCompatImageView imageGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageGroupIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Not looked up: the cast root stands in for this view, and the cast happens only after both
      // child checks pass.
      ConstraintLayout wrapperClickCell = (ConstraintLayout) rootView;

      return new ListItemCategoriesGroupBinding((ConstraintLayout) rootView, imageGroupIndicator,
          title, wrapperClickCell);
    }
    // Reached only through a break, when id holds image_group_indicator or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
