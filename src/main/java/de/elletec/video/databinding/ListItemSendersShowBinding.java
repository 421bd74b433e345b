/*
 * Binds the senders show row, which combines a section header area and a show entry under one
 * ConstraintLayout root. bind looks up six views in a fixed order: the divider, the section
 * container and header, then the show container, image and name. It builds the binding only if
 * none is missing. Both inflate overloads end in bind, and the root is cast only in the final
 * constructor call.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class ListItemSendersShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so the lookup accepts a view of any type with id bottomDivider.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * If the view under this id is not a RelativeLayout, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RelativeLayout sectionContainer;

  @NonNull
  public final AppCompatTextView sectionHeader;

  @NonNull
  public final RelativeLayout showContainer;

  @NonNull
  public final AppCompatImageView showItemImage;

  @NonNull
  public final AppCompatTextView showItemName;

  private ListItemSendersShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull RelativeLayout sectionContainer,
      @NonNull AppCompatTextView sectionHeader, @NonNull RelativeLayout showContainer,
      @NonNull AppCompatImageView showItemImage, @NonNull AppCompatTextView showItemName) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
    this.showContainer = showContainer;
    this.showItemImage = showItemImage;
    this.showItemName = showItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSendersShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSendersShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the layout params at inflation; addView below attaches the root. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_senders_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSendersShowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is updated before every lookup, so the reported id is the first missing one in this
      // order. For example, with both sectionHeader and showItemName absent, sectionHeader is
      // reported.
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      RelativeLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionHeader;
      AppCompatTextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.showContainer;
      RelativeLayout showContainer = ViewBindings.findChildViewById(rootView, id);
      if (showContainer == null) {
        break missingId;
      }

      id = R.id.showItemImage;
      AppCompatImageView showItemImage = ViewBindings.findChildViewById(rootView, id);
      if (showItemImage == null) {
        break missingId;
      }

      id = R.id.showItemName;
      AppCompatTextView showItemName = ViewBindings.findChildViewById(rootView, id);
      if (showItemName == null) {
        break missingId;
      }

      // The cast of the root runs only after all six lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ListItemSendersShowBinding((ConstraintLayout) rootView, bottomDivider,
          sectionContainer, sectionHeader, showContainer, showItemImage, showItemName);
    }
    // The message carries the full resource name, for example ending in id/showItemImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
