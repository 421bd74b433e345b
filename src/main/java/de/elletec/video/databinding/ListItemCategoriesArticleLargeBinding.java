/*
 * Binds the large article list item layout. bind checks six required descendants in a fixed order,
 * starting with ixvaLorContainer, and builds the binding only when all of them are found. Unlike
 * the smaller article layout, articleContainer here is a separate child found by id rather than
 * the root, and there is no optional view. Both inflate overloads end in bind, and the root must
 * be a ConstraintLayout for the final cast to succeed.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class ListItemCategoriesArticleLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the lookup under id ad_alliance_container; the field name differs from the id.
   */
  @NonNull
  public final LinearLayout ixvaLorContainer;

  @NonNull
  public final ConstraintLayout articleContainer;

  @NonNull
  public final AppCompatTextView articleHasVideo;

  @NonNull
  public final AppCompatImageView articleMainImage;

  @NonNull
  public final AppCompatTextView articleNewsHeadline;

  @NonNull
  public final AppCompatTextView articleSubHeadline;

  private ListItemCategoriesArticleLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ixvaLorContainer, @NonNull ConstraintLayout articleContainer,
      @NonNull AppCompatTextView articleHasVideo, @NonNull AppCompatImageView articleMainImage,
      @NonNull AppCompatTextView articleNewsHeadline,
      @NonNull AppCompatTextView articleSubHeadline) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
    this.articleContainer = articleContainer;
    this.articleHasVideo = articleHasVideo;
    this.articleMainImage = articleMainImage;
    this.articleNewsHeadline = articleNewsHeadline;
    this.articleSubHeadline = articleSubHeadline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoriesArticleLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoriesArticleLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; addView below attaches it. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_categories_article_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoriesArticleLargeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each required lookup sets id first, so a break leaves id naming the first view not found.
      // Views after a failed one are never looked up.
      id = R.id.ad_alliance_container;
      LinearLayout ixvaLorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorContainer == null) {
        break missingId;
      }

      id = R.id.article_container;
      ConstraintLayout articleContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.article_has_video;
      AppCompatTextView articleHasVideo = ViewBindings.findChildViewById(rootView, id);
      if (articleHasVideo == null) {
        break missingId;
      }

      id = R.id.article_main_image;
      AppCompatImageView articleMainImage = ViewBindings.findChildViewById(rootView, id);
      if (articleMainImage == null) {
        break missingId;
      }

      id = R.id.article_news_headline;
      AppCompatTextView articleNewsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleNewsHeadline == null) {
        break missingId;
      }

      id = R.id.article_sub_headline;
      AppCompatTextView articleSubHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleSubHeadline == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass. A non-ConstraintLayout root therefore
      // gets ClassCastException instead of the missing-view error.
      return new ListItemCategoriesArticleLargeBinding((ConstraintLayout) rootView,
          ixvaLorContainer, articleContainer, articleHasVideo, articleMainImage,
          articleNewsHeadline, articleSubHeadline);
    }
    // getResourceName returns package:id/entry; for example, the message ends in
    // id/article_container when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
