/*
 * Holds typed references to the twenty-five child views of the list_item_article_section layout,
 * which carries text, image, video, playlist, web embed and affiliate parts side by side. inflate
 * builds the view tree, optionally attaches it, and passes the root to bind; bind can also be
 * called on a tree that already exists. bind looks up every child by id in a fixed order, stops at
 * the first one missing and reports that id's resource name, and otherwise constructs the object
 * with all references non-null. Because every part is required, each inflated section contains all
 * of these views at once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;
import de.elletec.video.view.ArticleAffiliateView;
import de.elletec.video.view.EmbedBaseWebView;

public final class ListItemArticleSectionBinding implements ViewBinding {
  /**
   * Top-level view, private and reachable only through getRoot; bind casts the passed root to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to a container id whose name differs from this field's name, so the layout must be
   * searched by the id used in bind, not by the field name.
   */
  @NonNull
  public final LinearLayout ixvaLorContainer;

  /**
   * These two playlist image views use an article_playlist prefix instead of article_section,
   * matching their ids in bind.
   */
  @NonNull
  public final AppCompatImageView articlePlaylistPlayImage;

  @NonNull
  public final AppCompatImageView articlePlaylistVideoImage;

  /**
   * Typed as the app's own ArticleAffiliateView; bind requires the view under this id to be of
   * that class, or the assignment cast fails.
   */
  @NonNull
  public final ArticleAffiliateView articleSectionAffiliateEmbed;

  @NonNull
  public final ConstraintLayout articleSectionCaptionContainer;

  /**
   * Typed as the app's EmbedBaseWebView; like the affiliate view, it must be present and of this
   * class for bind to succeed.
   */
  @NonNull
  public final EmbedBaseWebView articleSectionEmbedWebview;

  @NonNull
  public final AppCompatTextView articleSectionHeadline;

  @NonNull
  public final AppCompatImageView articleSectionImage;

  @NonNull
  public final AppCompatTextView articleSectionImageCaption;

  @NonNull
  public final ConstraintLayout articleSectionImageContainer;

  @NonNull
  public final AppCompatTextView articleSectionImageCredits;

  @NonNull
  public final ConstraintLayout articleSectionMedia;

  @NonNull
  public final AppCompatImageView articleSectionPlayImage;

  /**
   * Playlist group: container, player container, list, description and header are all required, so
   * a section without a playlist still needs these views in its layout.
   */
  @NonNull
  public final ConstraintLayout articleSectionPlaylistContainer;

  @NonNull
  public final ConstraintLayout articleSectionPlaylistPlayerContainer;

  /**
   * Only the reference is stored; this class sets no adapter or layout manager, so the list shows
   * nothing until a caller configures it.
   */
  @NonNull
  public final RecyclerView articleSectionPlaylistRecyclerView;

  @NonNull
  public final AppCompatTextView articleSectionText;

  @NonNull
  public final ConstraintLayout articleSectionVideoCaption;

  @NonNull
  public final ConstraintLayout articleSectionVideoContainer;

  @NonNull
  public final AppCompatTextView articleSectionVideoDuration;

  @NonNull
  public final AppCompatTextView articleSectionVideoHeadline;

  @NonNull
  public final AppCompatImageView articleSectionVideoImage;

  @NonNull
  public final AppCompatTextView articleSectionVideoKicker;

  /**
   * Last two fields are checked at the very end of bind, so they are reported only when all
   * earlier lookups succeeded.
   */
  @NonNull
  public final AppCompatTextView playlistContentDescription;

  @NonNull
  public final AppCompatTextView playlistStaticHeader;

  /**
   * Called only from bind after all twenty-five lookups returned non-null; it assigns fields and
   * performs no checks.
   */
  private ListItemArticleSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ixvaLorContainer,
      @NonNull AppCompatImageView articlePlaylistPlayImage,
      @NonNull AppCompatImageView articlePlaylistVideoImage,
      @NonNull ArticleAffiliateView articleSectionAffiliateEmbed,
      @NonNull ConstraintLayout articleSectionCaptionContainer,
      @NonNull EmbedBaseWebView articleSectionEmbedWebview,
      @NonNull AppCompatTextView articleSectionHeadline,
      @NonNull AppCompatImageView articleSectionImage,
      @NonNull AppCompatTextView articleSectionImageCaption,
      @NonNull ConstraintLayout articleSectionImageContainer,
      @NonNull AppCompatTextView articleSectionImageCredits,
      @NonNull ConstraintLayout articleSectionMedia,
      @NonNull AppCompatImageView articleSectionPlayImage,
      @NonNull ConstraintLayout articleSectionPlaylistContainer,
      @NonNull ConstraintLayout articleSectionPlaylistPlayerContainer,
      @NonNull RecyclerView articleSectionPlaylistRecyclerView,
      @NonNull AppCompatTextView articleSectionText,
      @NonNull ConstraintLayout articleSectionVideoCaption,
      @NonNull ConstraintLayout articleSectionVideoContainer,
      @NonNull AppCompatTextView articleSectionVideoDuration,
      @NonNull AppCompatTextView articleSectionVideoHeadline,
      @NonNull AppCompatImageView articleSectionVideoImage,
      @NonNull AppCompatTextView articleSectionVideoKicker,
      @NonNull AppCompatTextView playlistContentDescription,
      @NonNull AppCompatTextView playlistStaticHeader) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
    this.articlePlaylistPlayImage = articlePlaylistPlayImage;
    this.articlePlaylistVideoImage = articlePlaylistVideoImage;
    this.articleSectionAffiliateEmbed = articleSectionAffiliateEmbed;
    this.articleSectionCaptionContainer = articleSectionCaptionContainer;
    this.articleSectionEmbedWebview = articleSectionEmbedWebview;
    this.articleSectionHeadline = articleSectionHeadline;
    this.articleSectionImage = articleSectionImage;
    this.articleSectionImageCaption = articleSectionImageCaption;
    this.articleSectionImageContainer = articleSectionImageContainer;
    this.articleSectionImageCredits = articleSectionImageCredits;
    this.articleSectionMedia = articleSectionMedia;
    this.articleSectionPlayImage = articleSectionPlayImage;
    this.articleSectionPlaylistContainer = articleSectionPlaylistContainer;
    this.articleSectionPlaylistPlayerContainer = articleSectionPlaylistPlayerContainer;
    this.articleSectionPlaylistRecyclerView = articleSectionPlaylistRecyclerView;
    this.articleSectionText = articleSectionText;
    this.articleSectionVideoCaption = articleSectionVideoCaption;
    this.articleSectionVideoContainer = articleSectionVideoContainer;
    this.articleSectionVideoDuration = articleSectionVideoDuration;
    this.articleSectionVideoHeadline = articleSectionVideoHeadline;
    this.articleSectionVideoImage = articleSectionVideoImage;
    this.articleSectionVideoKicker = articleSectionVideoKicker;
    this.playlistContentDescription = playlistContentDescription;
    this.playlistStaticHeader = playlistStaticHeader;
  }

  /**
   * Returns the same ConstraintLayout on every call, the view that inflate attached when
   * attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes are not applied as
   * LayoutParams and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ListItemArticleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attachment is always false in this call and is
    // done by addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_article_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing required id throws while the root already sits in
    // the parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast in the final constructor call; that cast
   * happens only after every lookup has passed, so a wrong root type with a complete tree fails
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ListItemArticleSectionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Labelled block acting as an early exit: each failed lookup breaks out with id holding that
    // step's id. Example: with both article_section_text and playlist_static_header absent,
    // checking stops at article_section_text, the seventeenth lookup, and that name is reported.
    missingId: {
      id = R.id.ad_alliance_container;
      // findChildViewById searches rootView's children and their descendants and yields null when
      // no view has the id; the assignment casts to the field type, so a wrong view class under an
      // id throws ClassCastException rather than breaking out.
      LinearLayout ixvaLorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ixvaLorContainer == null) {
        break missingId;
      }

      id = R.id.article_playlist_play_image;
      AppCompatImageView articlePlaylistPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (articlePlaylistPlayImage == null) {
        break missingId;
      }

      id = R.id.article_playlist_video_image;
      AppCompatImageView articlePlaylistVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (articlePlaylistVideoImage == null) {
        break missingId;
      }

      id = R.id.article_section_affiliate_embed;
      // The lookup succeeds only for an ArticleAffiliateView; another view class here fails the
      // cast, not the null check.
      ArticleAffiliateView articleSectionAffiliateEmbed = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionAffiliateEmbed == null) {
        break missingId;
      }

      id = R.id.article_section_caption_container;
      ConstraintLayout articleSectionCaptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionCaptionContainer == null) {
        break missingId;
      }

      id = R.id.article_section_embed_webview;
      EmbedBaseWebView articleSectionEmbedWebview = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionEmbedWebview == null) {
        break missingId;
      }

      id = R.id.article_section_headline;
      AppCompatTextView articleSectionHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionHeadline == null) {
        break missingId;
      }

      id = R.id.article_section_image;
      AppCompatImageView articleSectionImage = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionImage == null) {
        break missingId;
      }

      id = R.id.article_section_image_caption;
      AppCompatTextView articleSectionImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionImageCaption == null) {
        break missingId;
      }

      id = R.id.article_section_image_container;
      ConstraintLayout articleSectionImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionImageContainer == null) {
        break missingId;
      }

      id = R.id.article_section_image_credits;
      AppCompatTextView articleSectionImageCredits = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionImageCredits == null) {
        break missingId;
      }

      id = R.id.article_section_media;
      ConstraintLayout articleSectionMedia = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionMedia == null) {
        break missingId;
      }

      id = R.id.article_section_play_image;
      AppCompatImageView articleSectionPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionPlayImage == null) {
        break missingId;
      }

      id = R.id.article_section_playlist_container;
      ConstraintLayout articleSectionPlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionPlaylistContainer == null) {
        break missingId;
      }

      id = R.id.article_section_playlist_player_container;
      ConstraintLayout articleSectionPlaylistPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionPlaylistPlayerContainer == null) {
        break missingId;
      }

      // This id mixes a camel-case part with underscores; any change to it in the layout must be
      // matched here, or the lookup returns null and bind reports it.
      id = R.id.article_section_playlist_recyclerView;
      RecyclerView articleSectionPlaylistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionPlaylistRecyclerView == null) {
        break missingId;
      }

      id = R.id.article_section_text;
      AppCompatTextView articleSectionText = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionText == null) {
        break missingId;
      }

      id = R.id.article_section_video_caption;
      ConstraintLayout articleSectionVideoCaption = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoCaption == null) {
        break missingId;
      }

      id = R.id.article_section_video_container;
      ConstraintLayout articleSectionVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoContainer == null) {
        break missingId;
      }

      id = R.id.article_section_video_duration;
      AppCompatTextView articleSectionVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoDuration == null) {
        break missingId;
      }

      id = R.id.article_section_video_headline;
      AppCompatTextView articleSectionVideoHeadline = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoHeadline == null) {
        break missingId;
      }

      id = R.id.article_section_video_image;
      AppCompatImageView articleSectionVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoImage == null) {
        break missingId;
      }

      id = R.id.article_section_video_kicker;
      AppCompatTextView articleSectionVideoKicker = ViewBindings.findChildViewById(rootView, id);
      if (articleSectionVideoKicker == null) {
        break missingId;
      }

      id = R.id.playlist_content_description;
      AppCompatTextView playlistContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (playlistContentDescription == null) {
        break missingId;
      }

      id = R.id.playlist_static_header;
      AppCompatTextView playlistStaticHeader = ViewBindings.findChildViewById(rootView, id);
      if (playlistStaticHeader == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the argument order must match the
      // constructor's parameter order, since several neighbouring parameters share a type and a
      // swap would still compile.
      return new ListItemArticleSectionBinding((ConstraintLayout) rootView, ixvaLorContainer,
          articlePlaylistPlayImage, articlePlaylistVideoImage, articleSectionAffiliateEmbed,
          articleSectionCaptionContainer, articleSectionEmbedWebview, articleSectionHeadline,
          articleSectionImage, articleSectionImageCaption, articleSectionImageContainer,
          articleSectionImageCredits, articleSectionMedia, articleSectionPlayImage,
          articleSectionPlaylistContainer, articleSectionPlaylistPlayerContainer,
          articleSectionPlaylistRecyclerView, articleSectionText, articleSectionVideoCaption,
          articleSectionVideoContainer, articleSectionVideoDuration, articleSectionVideoHeadline,
          articleSectionVideoImage, articleSectionVideoKicker, playlistContentDescription,
          playlistStaticHeader);
    }
    // Converts the id kept from the failed step into its package:id/entry resource name, e.g.
    // ending in id/article_section_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException although nothing was dereferenced; callers handling a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
