/*
 * Inflates or wraps the header toolbar layout and exposes its title text and four image views as
 * typed fields. Both inflate overloads pass the inflated root to bind. bind resolves all five
 * children by id in a fixed order before it casts the root and calls the private constructor. A
 * missing child ends binding with an exception naming its id, so no instance with a null field can
 * exist.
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

public final class PartialMainHeaderToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView toolbarHeaderTitle;

  @NonNull
  public final AppCompatImageView toolbarImageLogo;

  @NonNull
  public final AppCompatImageView toolbarNavigateBack;

  @NonNull
  public final AppCompatImageView toolbarSettings;

  @NonNull
  public final AppCompatImageView toolbarShareItem;

  private PartialMainHeaderToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView toolbarHeaderTitle,
      @NonNull AppCompatImageView toolbarImageLogo,
      @NonNull AppCompatImageView toolbarNavigateBack,
      @NonNull AppCompatImageView toolbarSettings,
      @NonNull AppCompatImageView toolbarShareItem) {
    this.rootView = rootView;
    this.toolbarHeaderTitle = toolbarHeaderTitle;
    this.toolbarImageLogo = toolbarImageLogo;
    this.toolbarNavigateBack = toolbarNavigateBack;
    this.toolbarSettings = toolbarSettings;
    this.toolbarShareItem = toolbarShareItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMainHeaderToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMainHeaderToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params during inflation. It receives the view only
    // through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_main_header_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMainHeaderToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups run in declaration order, and each sets id first. Example: if the logo and the
    // share item are both missing, the break happens at the logo and the message reports
    // R.id.toolbar_image_logo.
    missingId: {
      id = R.id.toolbar_header_title;
      AppCompatTextView toolbarHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeaderTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_image_logo;
      AppCompatImageView toolbarImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_navigate_back;
      // Each lookup assigns to a specific AppCompat type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      AppCompatImageView toolbarNavigateBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNavigateBack == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      AppCompatImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_share_item;
      AppCompatImageView toolbarShareItem = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShareItem == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed, so a missing child is reported
      // before a root of the wrong type would be.
      return new PartialMainHeaderToolbarBinding((ConstraintLayout) rootView, toolbarHeaderTitle,
          toolbarImageLogo, toolbarNavigateBack, toolbarSettings, toolbarShareItem);
    }
    // getResourceName gives the full package:type/entry name, such as
    // "de.elletec.video:id/toolbar_settings", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
