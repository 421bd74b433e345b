/*
 * Binds the article list item layout. bind takes an inflated root and casts it to a
 * ConstraintLayout, which also serves as articleContainer. It then finds four required child views
 * and one optional one, and throws with the missing view's resource name if a required one is
 * absent. Both inflate overloads end in bind. The constructor is private and called only from
 * bind, so every instance holds a completed lookup, and its final fields never change afterwards.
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

public final class ListItemCategoriesArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * The only nullable field. It stays null when the inflated layout has no view with id
   * red_highlight, so callers must check it before use.
   */
  @Nullable
  public final View redHighlight;

  private ListItemCategoriesArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout articleContainer, @NonNull AppCompatTextView articleHasVideo,
      @NonNull AppCompatImageView articleMainImage,
      @NonNull AppCompatTextView articleNewsHeadline,
      @NonNull AppCompatTextView articleSubHeadline, @Nullable View redHighlight) {
    this.rootView = rootView;
    this.articleContainer = articleContainer;
    this.articleHasVideo = articleHasVideo;
    this.articleMainImage = articleMainImage;
    this.articleNewsHeadline = articleNewsHeadline;
    this.articleSubHeadline = articleSubHeadline;
    this.redHighlight = redHighlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoriesArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoriesArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type;
    // attaching waits for addView below. With attachToParent true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.list_item_categories_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoriesArticleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root itself is used as articleContainer, so no lookup is needed. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is checked.
      ConstraintLayout articleContainer = (ConstraintLayout) rootView;

      // id is set before each lookup, so after a break it still holds the id that failed.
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

      // Optional view, may be absent
      View redHighlight = ViewBindings.findChildViewById(rootView, R.id.red_highlight);

      return new ListItemCategoriesArticleBinding((ConstraintLayout) rootView, articleContainer,
          articleHasVideo, articleMainImage, articleNewsHeadline, articleSubHeadline, redHighlight);
    }
    // Example: if article_main_image is absent, id holds that id and the message ends with its
    // full name in the form package:id/article_main_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
