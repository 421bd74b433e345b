/*
 * Inflates or wraps one settings-list row layout and holds typed references to its divider, its
 * name text and its root layout. Both inflate overloads end in bind, which looks up each required
 * child in a fixed order and only then calls the private constructor. A finished instance
 * therefore never holds a null view, and a layout that lacks a child fails at bind time rather
 * than later.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class ListItemSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout menuItem;

  @NonNull
  public final AppCompatTextView menuItemName;

  private ListItemSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull ConstraintLayout menuItem,
      @NonNull AppCompatTextView menuItemName) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.menuItem = menuItem;
    this.menuItemName = menuItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes attach false even when attaching, so the parent only supplies layout params
    // and the view is added by hand below. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.list_item_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout. The cast runs
      // after the divider lookup, so a missing divider is reported first.
      ConstraintLayout menuItem = (ConstraintLayout) rootView;

      id = R.id.menuItemName;
      AppCompatTextView menuItemName = ViewBindings.findChildViewById(rootView, id);
      if (menuItemName == null) {
        break missingId;
      }

      return new ListItemSettingsItemBinding((ConstraintLayout) rootView, bottomDivider, menuItem,
          menuItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
