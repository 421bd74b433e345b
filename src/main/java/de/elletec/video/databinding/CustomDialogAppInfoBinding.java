/*
 * Gives typed access to the custom_dialog_app_info layout: a root ConstraintLayout, a Guideline,
 * an image view and six text views. Inflating through either inflate method ends in bind. bind
 * finds each view by id and builds the binding, or throws a NullPointerException naming the first
 * id not found. The Guideline counts as a required view, so removing it from the layout breaks
 * bind just as removing any text view would.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class CustomDialogAppInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline appInfoGuideline;

  @NonNull
  public final AppCompatTextView infoCleverPushDetails;

  @NonNull
  public final AppCompatTextView infoCleverPushHeader;

  @NonNull
  public final AppCompatTextView infoDeviceDetails;

  @NonNull
  public final AppCompatTextView infoDeviceHeader;

  @NonNull
  public final AppCompatImageView infoLogo;

  @NonNull
  public final AppCompatTextView infoVersionDetails;

  @NonNull
  public final AppCompatTextView infoVersionHeader;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private CustomDialogAppInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline appInfoGuideline, @NonNull AppCompatTextView infoCleverPushDetails,
      @NonNull AppCompatTextView infoCleverPushHeader,
      @NonNull AppCompatTextView infoDeviceDetails, @NonNull AppCompatTextView infoDeviceHeader,
      @NonNull AppCompatImageView infoLogo, @NonNull AppCompatTextView infoVersionDetails,
      @NonNull AppCompatTextView infoVersionHeader) {
    this.rootView = rootView;
    this.appInfoGuideline = appInfoGuideline;
    this.infoCleverPushDetails = infoCleverPushDetails;
    this.infoCleverPushHeader = infoCleverPushHeader;
    this.infoDeviceDetails = infoDeviceDetails;
    this.infoDeviceHeader = infoDeviceHeader;
    this.infoLogo = infoLogo;
    this.infoVersionDetails = infoVersionDetails;
    this.infoVersionHeader = infoVersionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, which leaves the caller to place the
    // root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns the layout's own root rather than
    // parent. Attaching, if asked, follows by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.custom_dialog_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogAppInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each sets id first, so the first null result breaks out with
    // id still naming that view. If, say, infoDeviceHeader is missing, the guideline and the three
    // text views before it were found, and the logo and version views are never searched.
    missingId: {
      id = R.id.app_info_guideline;
      Guideline appInfoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (appInfoGuideline == null) {
        break missingId;
      }

      id = R.id.infoCleverPushDetails;
      AppCompatTextView infoCleverPushDetails = ViewBindings.findChildViewById(rootView, id);
      if (infoCleverPushDetails == null) {
        break missingId;
      }

      id = R.id.infoCleverPushHeader;
      AppCompatTextView infoCleverPushHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoCleverPushHeader == null) {
        break missingId;
      }

      id = R.id.infoDeviceDetails;
      AppCompatTextView infoDeviceDetails = ViewBindings.findChildViewById(rootView, id);
      if (infoDeviceDetails == null) {
        break missingId;
      }

      id = R.id.infoDeviceHeader;
      AppCompatTextView infoDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoDeviceHeader == null) {
        break missingId;
      }

      id = R.id.infoLogo;
      AppCompatImageView infoLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoLogo == null) {
        break missingId;
      }

      id = R.id.infoVersionDetails;
      AppCompatTextView infoVersionDetails = ViewBindings.findChildViewById(rootView, id);
      if (infoVersionDetails == null) {
        break missingId;
      }

      id = R.id.infoVersionHeader;
      AppCompatTextView infoVersionHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoVersionHeader == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root of another type fails here with
      // ClassCastException.
      return new CustomDialogAppInfoBinding((ConstraintLayout) rootView, appInfoGuideline,
          infoCleverPushDetails, infoCleverPushHeader, infoDeviceDetails, infoDeviceHeader,
          infoLogo, infoVersionDetails, infoVersionHeader);
    }
    // getResourceName maps the int id back to its package:id/name form so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
