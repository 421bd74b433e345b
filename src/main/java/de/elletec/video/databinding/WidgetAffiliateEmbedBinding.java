/*
 * Holds references to the nineteen views of the widget_affiliate_embed layout, which is inflated
 * straight into a parent that the caller supplies. Unlike the other inflate methods here, this one
 * has no option to inflate detached: the layout's views are added under parent, and parent itself
 * becomes the binding's root, typed as plain View. bind then resolves each id in a fixed order
 * beneath that root and throws, naming the first id it cannot find, so a returned binding has
 * every field set.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.elletec.video.R;

/**
 * Every field is final and is set once in the constructor from views that bind has already checked
 * for null.
 */
public final class WidgetAffiliateEmbedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout marketingAmazon;

  @NonNull
  public final AppCompatRatingBar marketingAmazonRating;

  @NonNull
  public final AppCompatTextView marketingAmazonReviews;

  @NonNull
  public final MaterialButton marketingButton;

  @NonNull
  public final ConstraintLayout marketingClickContainer;

  @NonNull
  public final ConstraintLayout marketingDetails;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View marketingDivider;

  @NonNull
  public final AppCompatImageView marketingImage;

  @NonNull
  public final ConstraintLayout marketingImageHolder;

  @NonNull
  public final ConstraintLayout marketingInfoContainer;

  @NonNull
  public final AppCompatImageView marketingInfoLogo;

  @NonNull
  public final ConstraintLayout marketingLayout;

  @NonNull
  public final AppCompatTextView marketingNewPrice;

  @NonNull
  public final AppCompatTextView marketingOldPrice;

  @NonNull
  public final AppCompatTextView marketingTitle;

  @NonNull
  public final MaterialButton rtlPlusButton;

  @NonNull
  public final AppCompatImageView rtlPlusImage;

  @NonNull
  public final ConstraintLayout rtlPlusLayout;

  @NonNull
  public final AppCompatTextView rtlPlusTitle;

  /**
   * Private, so instances come only from bind, which has already resolved each argument.
   */
  private WidgetAffiliateEmbedBinding(@NonNull View rootView,
      @NonNull ConstraintLayout marketingAmazon,
      @NonNull AppCompatRatingBar marketingAmazonRating,
      @NonNull AppCompatTextView marketingAmazonReviews, @NonNull MaterialButton marketingButton,
      @NonNull ConstraintLayout marketingClickContainer,
      @NonNull ConstraintLayout marketingDetails, @NonNull View marketingDivider,
      @NonNull AppCompatImageView marketingImage,
      @NonNull ConstraintLayout marketingImageHolder,
      @NonNull ConstraintLayout marketingInfoContainer,
      @NonNull AppCompatImageView marketingInfoLogo, @NonNull ConstraintLayout marketingLayout,
      @NonNull AppCompatTextView marketingNewPrice, @NonNull AppCompatTextView marketingOldPrice,
      @NonNull AppCompatTextView marketingTitle, @NonNull MaterialButton rtlPlusButton,
      @NonNull AppCompatImageView rtlPlusImage, @NonNull ConstraintLayout rtlPlusLayout,
      @NonNull AppCompatTextView rtlPlusTitle) {
    this.rootView = rootView;
    this.marketingAmazon = marketingAmazon;
    this.marketingAmazonRating = marketingAmazonRating;
    this.marketingAmazonReviews = marketingAmazonReviews;
    this.marketingButton = marketingButton;
    this.marketingClickContainer = marketingClickContainer;
    this.marketingDetails = marketingDetails;
    this.marketingDivider = marketingDivider;
    this.marketingImage = marketingImage;
    this.marketingImageHolder = marketingImageHolder;
    this.marketingInfoContainer = marketingInfoContainer;
    this.marketingInfoLogo = marketingInfoLogo;
    this.marketingLayout = marketingLayout;
    this.marketingNewPrice = marketingNewPrice;
    this.marketingOldPrice = marketingOldPrice;
    this.marketingTitle = marketingTitle;
    this.rtlPlusButton = rtlPlusButton;
    this.rtlPlusImage = rtlPlusImage;
    this.rtlPlusLayout = rtlPlusLayout;
    this.rtlPlusTitle = rtlPlusTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required, because the layout's views are attached to it as part of inflation.
   */
  @NonNull
  public static WidgetAffiliateEmbedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here,
    // before inflation, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the inflated views to parent.
    // The view it returns is not needed, since bind is given parent directly.
    inflater.inflate(R.layout.widget_affiliate_embed, parent);
    // bind receives parent, so both getRoot and every lookup are scoped to parent rather than to a
    // separate inflated view.
    return bind(parent);
  }

  @NonNull
  public static WidgetAffiliateEmbedBinding bind(@NonNull View rootView) {
    // The id of each view is kept before its lookup so the first missing one can be reported.
    int id;
    // A break leaves this block with id still holding the view that was not found. The return
    // inside is reached only when all nineteen lookups succeed.
    missingId: {
      id = R.id.marketingAmazon;
      // findChildViewById searches beneath rootView. The assignment casts the result to the
      // declared type, so a view of another class with this id throws ClassCastException.
      ConstraintLayout marketingAmazon = ViewBindings.findChildViewById(rootView, id);
      if (marketingAmazon == null) {
        break missingId;
      }

      id = R.id.marketingAmazonRating;
      AppCompatRatingBar marketingAmazonRating = ViewBindings.findChildViewById(rootView, id);
      if (marketingAmazonRating == null) {
        break missingId;
      }

      id = R.id.marketingAmazonReviews;
      AppCompatTextView marketingAmazonReviews = ViewBindings.findChildViewById(rootView, id);
      if (marketingAmazonReviews == null) {
        break missingId;
      }

      // Both marketingButton and rtlPlusButton are cast to MaterialButton, so a plain Button with
      // either id fails the cast.
      id = R.id.marketingButton;
      MaterialButton marketingButton = ViewBindings.findChildViewById(rootView, id);
      if (marketingButton == null) {
        break missingId;
      }

      id = R.id.marketingClickContainer;
      ConstraintLayout marketingClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (marketingClickContainer == null) {
        break missingId;
      }

      id = R.id.marketingDetails;
      ConstraintLayout marketingDetails = ViewBindings.findChildViewById(rootView, id);
      if (marketingDetails == null) {
        break missingId;
      }

      id = R.id.marketingDivider;
      View marketingDivider = ViewBindings.findChildViewById(rootView, id);
      if (marketingDivider == null) {
        break missingId;
      }

      id = R.id.marketingImage;
      AppCompatImageView marketingImage = ViewBindings.findChildViewById(rootView, id);
      if (marketingImage == null) {
        break missingId;
      }

      id = R.id.marketingImageHolder;
      ConstraintLayout marketingImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (marketingImageHolder == null) {
        break missingId;
      }

      id = R.id.marketingInfoContainer;
      ConstraintLayout marketingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (marketingInfoContainer == null) {
        break missingId;
      }

      id = R.id.marketingInfoLogo;
      AppCompatImageView marketingInfoLogo = ViewBindings.findChildViewById(rootView, id);
      if (marketingInfoLogo == null) {
        break missingId;
      }

      id = R.id.marketingLayout;
      ConstraintLayout marketingLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketingLayout == null) {
        break missingId;
      }

      id = R.id.marketingNewPrice;
      AppCompatTextView marketingNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (marketingNewPrice == null) {
        break missingId;
      }

      id = R.id.marketingOldPrice;
      AppCompatTextView marketingOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (marketingOldPrice == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. If both marketingTitle and rtlPlusTitle are
      // absent, the message names marketingTitle because it is checked earlier.
      id = R.id.marketingTitle;
      AppCompatTextView marketingTitle = ViewBindings.findChildViewById(rootView, id);
      if (marketingTitle == null) {
        break missingId;
      }

      id = R.id.rtlPlusButton;
      MaterialButton rtlPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (rtlPlusButton == null) {
        break missingId;
      }

      id = R.id.rtlPlusImage;
      AppCompatImageView rtlPlusImage = ViewBindings.findChildViewById(rootView, id);
      if (rtlPlusImage == null) {
        break missingId;
      }

      id = R.id.rtlPlusLayout;
      ConstraintLayout rtlPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtlPlusLayout == null) {
        break missingId;
      }

      id = R.id.rtlPlusTitle;
      AppCompatTextView rtlPlusTitle = ViewBindings.findChildViewById(rootView, id);
      if (rtlPlusTitle == null) {
        break missingId;
      }

      // rootView is stored unchanged, so getRoot returns whatever view bind was given; after
      // inflate, that view is the caller's parent.
      return new WidgetAffiliateEmbedBinding(rootView, marketingAmazon, marketingAmazonRating,
          marketingAmazonReviews, marketingButton, marketingClickContainer, marketingDetails,
          marketingDivider, marketingImage, marketingImageHolder, marketingInfoContainer,
          marketingInfoLogo, marketingLayout, marketingNewPrice, marketingOldPrice, marketingTitle,
          rtlPlusButton, rtlPlusImage, rtlPlusLayout, rtlPlusTitle);
    }
    // getResourceName returns the package:type/entry form, for example
    // de.elletec.video:id/rtlPlusTitle, so the message names the id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only through a break, so id always holds a real lookup target at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
