/*
 * Holds typed references to the views of the list_item_article_headline layout, so callers reach
 * them without repeated id lookups. An instance comes either from inflate, which builds the view
 * tree and then hands its root to bind, or from bind called directly on a tree that already
 * exists. bind looks up each of the twenty child views by id in a fixed order and constructs the
 * object only once every lookup has succeeded, so every public field is non-null afterwards.
 * Nothing is shared between calls: each bind produces a new object pointing at the same views.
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

public final class ListItemArticleHeadlineBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot, which is the view
   * callers add to a hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to a container id whose name differs from this field's name, so searching the layout for
   * the field name will not find the view; bind shows which id it uses.
   */
  @NonNull
  public final LinearLayout ixvaLorContainer;

  @NonNull
  public final AppCompatTextView articleDatePublished;

  @NonNull
  public final AppCompatTextView articleIntroBody;

  @NonNull
  public final ConstraintLayout articleIntroCaptionLayout;

  @NonNull
  public final AppCompatTextView articleIntroHeadline;

  @NonNull
  public final AppCompatImageView articleIntroImage;

  @NonNull
  public final AppCompatTextView articleIntroImageCaption;

  @NonNull
  public final AppCompatTextView articleIntroImageCredits;

  /**
   * The image group (layout, image, caption, credits) and the video group below (container, image,
   * play icon, kicker, headline, duration) are both required, so bind succeeds only when both
   * groups are present in the inflated tree.
   */
  @NonNull
  public final ConstraintLayout articleIntroImageLayout;

  @NonNull
  public final ConstraintLayout articleIntroMedia;

  @NonNull
  public final AppCompatImageView articleIntroPlayImage;

  @NonNull
  public final ConstraintLayout articleIntroVideoCaption;

  @NonNull
  public final ConstraintLayout articleIntroVideoContainer;

  @NonNull
  public final AppCompatTextView articleIntroVideoDuration;

  @NonNull
  public final AppCompatTextView articleIntroVideoHeadline;

  @NonNull
  public final AppCompatImageView articleIntroVideoImage;

  @NonNull
  public final AppCompatTextView articleIntroVideoKicker;

  @NonNull
  public final AppCompatTextView articleMainHeadline;

  @NonNull
  public final AppCompatTextView articleMainKicker;

  /**
   * Typed as a plain View, so any view class under this id satisfies bind; only View members are
   * reachable through this field.
   */
  @NonNull
  public final View introTextVerticalLine;

  /**
   * Called only from bind after every lookup has returned non-null, so it stores references and
   * does no checks of its own.
   */
  private ListItemArticleHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ixvaLorContainer, @NonNull AppCompatTextView articleDatePublished,
      @NonNull AppCompatTextView articleIntroBody,
      @NonNull ConstraintLayout articleIntroCaptionLayout,
      @NonNull AppCompatTextView articleIntroHeadline, @NonNull AppCompatImageView articleIntroImage,
      @NonNull AppCompatTextView articleIntroImageCaption,
      @NonNull AppCompatTextView articleIntroImageCredits,
      @NonNull ConstraintLayout articleIntroImageLayout,
      @NonNull ConstraintLayout articleIntroMedia,
      @NonNull AppCompatImageView articleIntroPlayImage,
      @NonNull ConstraintLayout articleIntroVideoCaption,
      @NonNull ConstraintLayout articleIntroVideoContainer,
      @NonNull AppCompatTextView articleIntroVideoDuration,
      @NonNull AppCompatTextView articleIntroVideoHeadline,
      @NonNull AppCompatImageView articleIntroVideoImage,
      @NonNull AppCompatTextView articleIntroVideoKicker,
      @NonNull AppCompatTextView articleMainHeadline, @NonNull AppCompatTextView articleMainKicker,
      @NonNull View introTextVerticalLine) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
    this.articleDatePublished = articleDatePublished;
    this.articleIntroBody = articleIntroBody;
    this.articleIntroCaptionLayout = articleIntroCaptionLayout;
    this.articleIntroHeadline = articleIntroHeadline;
    this.articleIntroImage = articleIntroImage;
    this.articleIntroImageCaption = articleIntroImageCaption;
    this.articleIntroImageCredits = articleIntroImageCredits;
    this.articleIntroImageLayout = articleIntroImageLayout;
    this.articleIntroMedia = articleIntroMedia;
    this.articleIntroPlayImage = articleIntroPlayImage;
    this.articleIntroVideoCaption = articleIntroVideoCaption;
    this.articleIntroVideoContainer = articleIntroVideoContainer;
    this.articleIntroVideoDuration = articleIntroVideoDuration;
    this.articleIntroVideoHeadline = articleIntroVideoHeadline;
    this.articleIntroVideoImage = articleIntroVideoImage;
    this.articleIntroVideoKicker = articleIntroVideoKicker;
    this.articleMainHeadline = articleMainHeadline;
    this.articleMainKicker = articleMainKicker;
    this.introTextVerticalLine = introTextVerticalLine;
  }

  /**
   * Returns the same ConstraintLayout on every call; when inflate ran with attachToParent true,
   * this is the view it added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
   * itself, and the root element's layout_ attributes are not turned into LayoutParams because
   * there is no parent to build them from.
   */
  @NonNull
  public static ListItemArticleHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always false for attachment, so the parent only supplies matching
    // LayoutParams for the root; attaching is done explicitly below. A true attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_article_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is already attached, so a layout lacking a required id throws while
    // the root is in the parent.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree whose root must be a ConstraintLayout, because it is
   * cast at the end; another root type fails with ClassCastException only after all lookups pass.
   */
  @NonNull
  public static ListItemArticleHeadlineBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Labelled block used as a forward jump: a failed lookup breaks out with id still holding that
    // step's id, and only a complete run reaches the return inside. Example: if article_intro_body
    // and article_main_kicker are both absent, checking stops at article_intro_body, the third
    // lookup, so that is the id reported.
    missingId: {
      id = R.id.ad_alliance_container;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // no view has the id; the result is cast to the declared type on assignment, so a view of
      // another class under this id fails with ClassCastException rather than taking the null
      // branch.
      LinearLayout ixvaLorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorContainer == null) {
        break missingId;
      }

      id = R.id.article_date_published;
      AppCompatTextView articleDatePublished = ViewBindings.findChildViewById(rootView, id);
      if (articleDatePublished == null) {
        break missingId;
      }

      id = R.id.article_intro_body;
      AppCompatTextView articleIntroBody = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroBody == null) {
        break missingId;
      }

      id = R.id.article_intro_caption_layout;
      ConstraintLayout articleIntroCaptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroCaptionLayout == null) {
        break missingId;
      }

      id = R.id.article_intro_headline;
      AppCompatTextView articleIntroHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroHeadline == null) {
        break missingId;
      }

      id = R.id.article_intro_image;
      AppCompatImageView articleIntroImage = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroImage == null) {
        break missingId;
      }

      id = R.id.article_intro_image_caption;
      AppCompatTextView articleIntroImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroImageCaption == null) {
        break missingId;
      }

      id = R.id.article_intro_image_credits;
      AppCompatTextView articleIntroImageCredits = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroImageCredits == null) {
        break missingId;
      }

      id = R.id.article_intro_image_layout;
      ConstraintLayout articleIntroImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroImageLayout == null) {
        break missingId;
      }

      id = R.id.article_intro_media;
      ConstraintLayout articleIntroMedia = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroMedia == null) {
        break missingId;
      }

      id = R.id.article_intro_play_image;
      AppCompatImageView articleIntroPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroPlayImage == null) {
        break missingId;
      }

      id = R.id.article_intro_video_caption;
      ConstraintLayout articleIntroVideoCaption = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoCaption == null) {
        break missingId;
      }

      id = R.id.article_intro_video_container;
      ConstraintLayout articleIntroVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoContainer == null) {
        break missingId;
      }

      id = R.id.article_intro_video_duration;
      AppCompatTextView articleIntroVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoDuration == null) {
        break missingId;
      }

      id = R.id.article_intro_video_headline;
      AppCompatTextView articleIntroVideoHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoHeadline == null) {
        break missingId;
      }

      id = R.id.article_intro_video_image;
      AppCompatImageView articleIntroVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoImage == null) {
        break missingId;
      }

      id = R.id.article_intro_video_kicker;
      AppCompatTextView articleIntroVideoKicker = ViewBindings.findChildViewById(rootView, id);
      if (articleIntroVideoKicker == null) {
        break missingId;
      }

      id = R.id.article_main_headline;
      AppCompatTextView articleMainHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleMainHeadline == null) {
        break missingId;
      }

      id = R.id.article_main_kicker;
      AppCompatTextView articleMainKicker = ViewBindings.findChildViewById(rootView, id);
      if (articleMainKicker == null) {
        break missingId;
      }

      id = R.id.intro_text_vertical_line;
      // Checked last, so it is reported only when every earlier view was found.
      View introTextVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (introTextVerticalLine == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null.
      return new ListItemArticleHeadlineBinding((ConstraintLayout) rootView, ixvaLorContainer,
          articleDatePublished, articleIntroBody, articleIntroCaptionLayout, articleIntroHeadline,
          articleIntroImage, articleIntroImageCaption, articleIntroImageCredits,
          articleIntroImageLayout, articleIntroMedia, articleIntroPlayImage,
          articleIntroVideoCaption, articleIntroVideoContainer, articleIntroVideoDuration,
          articleIntroVideoHeadline, articleIntroVideoImage, articleIntroVideoKicker,
          articleMainHeadline, articleMainKicker, introTextVerticalLine);
    }
    // Turns the numeric id kept from the failed step into its resource name, in the form
    // package:id/entry, so the message ends with, for example, id/article_intro_body.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException although nothing was dereferenced, so code that wants to
    // handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
