/*
 * Wraps the dialog_app_rating layout with typed fields for its root, four text views and one image
 * view. Either inflate method produces the layout and hands its root to bind. bind resolves all
 * five views by id or throws a NullPointerException naming the first missing one.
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

public final class DialogAppRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView buttonNoThanks;

  @NonNull
  public final AppCompatTextView buttonToStore;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatTextView subHeader;

  @NonNull
  public final AppCompatImageView toolbarImageLogo;

  /**
   * Called only by bind once all five views were found, so no field is ever null.
   */
  private DialogAppRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView buttonNoThanks, @NonNull AppCompatTextView buttonToStore,
      @NonNull AppCompatTextView header, @NonNull AppCompatTextView subHeader,
      @NonNull AppCompatImageView toolbarImageLogo) {
    this.rootView = rootView;
    this.buttonNoThanks = buttonNoThanks;
    this.buttonToStore = buttonToStore;
    this.header = header;
    this.subHeader = subHeader;
    this.toolbarImageLogo = toolbarImageLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_app_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRatingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it on the failing view. For example, if
    // sub_header is missing, id is R.id.sub_header and toolbar_image_logo is not searched.
    missingId: {
      id = R.id.button_no_thanks;
      AppCompatTextView buttonNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoThanks == null) {
        break missingId;
      }

      id = R.id.button_to_store;
      AppCompatTextView buttonToStore = ViewBindings.findChildViewById(rootView, id);
      if (buttonToStore == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sub_header;
      AppCompatTextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_image_logo;
      AppCompatImageView toolbarImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageLogo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // here.
      return new DialogAppRatingBinding((ConstraintLayout) rootView, buttonNoThanks, buttonToStore,
          header, subHeader, toolbarImageLogo);
    }
    // Only reached by a break. The name lookup turns the int into package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
