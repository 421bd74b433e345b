/*
 * Pairs a default video and playlist with a pager position that starts at 0.
 */
package de.elletec.video.data.model.videocentre

import com.google.gson.annotations.SerializedName

import de.elletec.video.data.model.article.ArticleVideo

import java.io.Serializable

/**
 * Every field is nullable with a default, so an empty JSON object still yields an instance.
 */
data class CategoryDefaultData(
    @SerializedName("defaultVideo")
    var defaultVideo: ArticleVideo? = null,
    @SerializedName("defaultPlaylist")
    var defaultPlaylist: VideoCentrePlayList? = null,
    @SerializedName("pagerPos")
    var pagerPos: Int? = 0
): Serializable
