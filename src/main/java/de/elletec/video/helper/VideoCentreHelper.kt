/*
 * Provides view helpers for the video centre. They load a thumbnail, or a placeholder when there
 * is none, into an image view, show or hide optional text, and turn a video list into a playlist
 * that begins at a chosen item.
 */
package de.elletec.video.helper

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.videocentre.VideoCentrePlayList

object VideoCentreHelper {
    fun videoCentreImageSetter(
        videoItem: ArticleVideo?,
        imageView: AppCompatImageView
    ) {
        val thumbnail = videoItem?.thumbnail
        if(!thumbnail.isNullOrBlank()) {
            ImageHelper.loadAndResizeImage(
                thumbnail,
                imageView,
                R.color.alphaOverlay
            )
        } else {
            // Uses the application context, so RTLApplication.appContext must be set.
            imageView.setImageDrawable(
                ContextCompat.getDrawable(RTLApplication.appContext, R.drawable.fallback_placeholder)
            )
        }
    }

    fun createPlayList(list: PagedList<ArticleVideo>?, startPosition: Int): VideoCentrePlayList? {
        return if(list != null) {
            // startPosition must lie within 0..size or subList throws; the playlist holds the
            // items from that position to the end, e.g. start 2 of 5 gives items 2, 3 and 4.
            val subList = list.subList(startPosition, list.size)
            VideoCentrePlayList(
                0,
                subList
            )
        } else null
    }

    fun createPlayList(list: List<ArticleVideo>?, startPosition: Int): VideoCentrePlayList? {
        return if(list != null) {
            // Same rule as the PagedList overload: an out-of-range startPosition throws.
            val subList = list.subList(startPosition, list.size)
            VideoCentrePlayList(
                0,
                subList
            )
        } else null
    }

    /**
     * Null or blank text hides the view with GONE and leaves its previous text in place.
     */
    internal fun setTextViewText(textView: AppCompatTextView, value: String? = null){
        if (!value.isNullOrBlank()) {
            textView.text = value
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }
}
