/*
 * Binds the four children of the fragment_az_senders_external_link layout to typed fields: a
 * button, two text views and an image under a ConstraintLayout root. inflate inflates the layout,
 * adds it to a parent if asked, and then hands the root to bind. bind looks up each child by ID
 * and builds the binding only if all four are present. Otherwise it throws with the resource name
 * of the first missing ID.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentAzSendersExternalLinkBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is not public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton azSendersExternalLinkButton;

  @NonNull
  public final AppCompatTextView externalLinkFirstHeader;

  @NonNull
  public final AppCompatTextView externalLinkFirstTextview;

  @NonNull
  public final AppCompatImageView externalLinkImage;

  /**
   * Private, so a binding exists only after bind has checked every child for null.
   */
  private FragmentAzSendersExternalLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton azSendersExternalLinkButton,
      @NonNull AppCompatTextView externalLinkFirstHeader,
      @NonNull AppCompatTextView externalLinkFirstTextview,
      @NonNull AppCompatImageView externalLinkImage) {
    this.rootView = rootView;
    this.azSendersExternalLinkButton = azSendersExternalLinkButton;
    this.externalLinkFirstHeader = externalLinkFirstHeader;
    this.externalLinkFirstTextview = externalLinkFirstTextview;
    this.externalLinkImage = externalLinkImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAzSendersExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAzSendersExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the returned view is the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.fragment_az_senders_external_link, parent, false);
    if (attachToParent) {
      // parent must not be null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAzSendersExternalLinkBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the throw after the block names the view that failed.
    int id;
    missingId: {
      id = R.id.az_senders_external_link_button;
      // A null result means this ID is missing from the root's descendants, and control goes to
      // the throw.
      AppCompatButton azSendersExternalLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (azSendersExternalLinkButton == null) {
        break missingId;
      }

      id = R.id.external_link_first_header;
      AppCompatTextView externalLinkFirstHeader = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkFirstHeader == null) {
        break missingId;
      }

      id = R.id.external_link_first_textview;
      AppCompatTextView externalLinkFirstTextview = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkFirstTextview == null) {
        break missingId;
      }

      id = R.id.external_link_image;
      AppCompatImageView externalLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkImage == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this throws ClassCastException instead of the
      // missing-view error.
      return new FragmentAzSendersExternalLinkBinding((ConstraintLayout) rootView,
          azSendersExternalLinkButton, externalLinkFirstHeader, externalLinkFirstTextview,
          externalLinkImage);
    }
    // Turns the failing ID into its resource name, so the message names the view instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
