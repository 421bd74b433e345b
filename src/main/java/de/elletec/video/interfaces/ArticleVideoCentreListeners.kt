/*
 * Callbacks from the article video player to its host. Every method has an empty default, so
 * implementers override only the events they handle.
 */
package de.elletec.video.interfaces

import androidx.constraintlayout.widget.ConstraintLayout

import de.elletec.video.data.model.article.ActiveVideoPlayList
import de.elletec.video.data.model.article.ArticleVideo

interface ArticleVideoCentreListeners {
    fun userClickedOnVideoPlayerScreenMode() {}
    fun removeVideoPlayerInstance(videoPlayedToEnd: Boolean? = false) {}
    fun userClickedOnArticleVideo(video: ArticleVideo?, videoLayout: ConstraintLayout?) {}
    fun userClickedOnArticleVideoPlaylistItem(playList: ActiveVideoPlayList?) {}
    fun playNextVideoPlayList(playList: ActiveVideoPlayList?) {}
    /**
     * Both affiliate flags default to false for plain links.
     */
    fun userClickedOnArticleLink(
        link: String?,
        isAffiliateLink: Boolean = false,
        shouldTrackAffiliateLink: Boolean = false
    ) {
    }

    fun setVideoAdStatus() {}
}
