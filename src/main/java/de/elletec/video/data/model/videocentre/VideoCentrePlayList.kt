/*
 * Keeps a playlist's videos together with the current play position.
 */
package de.elletec.video.data.model.videocentre

import com.google.gson.annotations.SerializedName

import de.elletec.video.data.model.article.ArticleVideo

import java.io.Serializable

/**
 * currentPlayPosition is non-null and defaults to 0; nothing here ties it to the size of videos.
 */
data class VideoCentrePlayList(
    @SerializedName("currentPlayPosition")
    var currentPlayPosition: Int = 0,
    @SerializedName("videos")
    var videos: List<ArticleVideo>? = null
) : Serializable
