/*
 * Turns an article's data into a flat list of rows, a header followed by one row per section, and
 * fills the views that show those rows. Callers read rows by position through the two lookup
 * methods, which return null when the position is out of range or holds the other kind of row. The
 * loading methods bind images, video thumbnails, video captions, HTML text and playlists onto
 * views handed in by the caller. Taps on videos and links go to the given
 * ArticleVideoCentreListeners, not handled here.
 */
package de.elletec.video.helper

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.adapter.VideoPlayListAdapter
import de.elletec.video.data.model.article.ArticleData
import de.elletec.video.data.model.article.ArticleHeader
import de.elletec.video.data.model.article.ArticleSection
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.article.ArticleVideoPlayList
import de.elletec.video.data.model.article.ConvertedArticleData
import de.elletec.video.data.model.article.Image
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import me.saket.bettermovementmethod.BetterLinkMovementMethod

object ArticleHelper {
    /**
     * The rows of an article: the header first, then one row per section in the given order.
     */
    fun convertArticleDataModel(articleData: ArticleData): List<ConvertedArticleData> = with(articleData) {
        // The header is always at index 0, which getArticleHeader relies on; a null sections list
        // gives a one-row list holding only the header.
        listOf(ArticleHeader(id, url, date, headline, kicker, intro, advertising, tracking)) +
                sections.orEmpty().map { ArticleSection(it) }
    }

    /**
     * Gives null for an empty list or when the first row is not a header.
     */
    fun getArticleHeader(articleData: List<ConvertedArticleData>): ArticleHeader? =
        articleData.firstOrNull() as? ArticleHeader

    /**
     * Position 0 is the header, so sections start at position 1; an out-of-range position or a
     * non-section row gives null.
     */
    fun getArticleSection(articleData: List<ConvertedArticleData>, position: Int): ArticleSection? =
        articleData.getOrNull(position) as? ArticleSection

    /**
     * Loads the image and shows its caption and credits; the caption row stays hidden without both.
     */
    fun loadArticleImage(
        image: Image,
        imageView: AppCompatImageView,
        captionLayout: ConstraintLayout,
        captionView: AppCompatTextView,
        creditsView: AppCompatTextView
    ) {
        imageView.contentDescription = image.alt
        ImageHelper.loadAndResizeImage(image.url, imageView, R.color.defaultImagePlaceHolder)
        captionView.text = image.caption
        creditsView.text = image.credits
        // For example, a blank caption with non-blank credits keeps the row visible, while both
        // null or blank hide it.
        captionLayout.isVisible = !image.caption.isNullOrBlank() || !image.credits.isNullOrBlank()
    }

    /**
     * Shows the video's thumbnail; a tap on it asks the listener to play the video in [videoContainer].
     */
    fun loadArticleVideo(
        video: ArticleVideo,
        imageView: AppCompatImageView,
        videoContainer: ConstraintLayout,
        listener: ArticleVideoCentreListeners
    ) {
        // The container is made visible on every call; nothing in this method hides it again.
        videoContainer.isVisible = true
        ImageHelper.loadAndResizeImage(video.thumbnail, imageView, R.color.black)
        // The tap lands on the whole container rather than the thumbnail, and the container is
        // passed on as the place for the player.
        videoContainer.setOnClickListener { listener.userClickedOnArticleVideo(video, videoContainer) }
    }

    fun loadVideoCaptionItems(
        video: ArticleVideo,
        captionLayout: ConstraintLayout,
        durationView: AppCompatTextView,
        kickerView: AppCompatTextView,
        headlineView: AppCompatTextView
    ) {
        captionLayout.isVisible = true
        // A duration of "00:12:30" shows as "12:30"; a missing or unreadable one shows "0:00".
        durationView.text = FormatHelper.shortenVideoDurationToMinutes(video.duration)
        kickerView.text = video.subtitle
        headlineView.text = video.title
    }

    /**
     * Shows the HTML text with its links; a tapped link goes to the listener. Blank text hides the view.
     */
    fun setArticleUrlTextView(html: String?, textView: AppCompatTextView, listener: ArticleVideoCentreListeners) {
        // Visibility is set before the early return, so blank text also hides a view that showed
        // earlier text.
        textView.isVisible = !html.isNullOrBlank()
        if (html.isNullOrBlank()) return
        // trim drops the whitespace around the converted text, such as newlines left by block
        // tags.
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        BetterLinkMovementMethod.linkifyHtml(textView).setOnLinkClickListener { _, url ->
            listener.userClickedOnArticleLink(url)
            // Returning true marks the click as handled, so the link is not opened a second time
            // by default handling.
            true
        }
    }

    fun loadArticleVideoPlayList(
        playList: ArticleVideoPlayList,
        recyclerView: RecyclerView,
        playerContainer: ConstraintLayout,
        listener: ArticleVideoCentreListeners
    ) {
        // Each call sets a new vertical layout manager and a new adapter; the adapter also gets
        // the player container and the list itself.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = VideoPlayListAdapter(playList, playerContainer, recyclerView, listener)
    }
}
