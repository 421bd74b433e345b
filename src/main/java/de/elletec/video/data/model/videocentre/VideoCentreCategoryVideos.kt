/*
 * Groups a category id and title with a flat, nullable list of videos.
 */
package de.elletec.video.data.model.videocentre

import com.google.gson.annotations.SerializedName

import de.elletec.video.data.model.article.ArticleVideo

import java.io.Serializable

/**
 * The videos list stays null when the JSON has no videos key.
 */
data class VideoCentreCategoryVideos(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("videos")
    var videos: List<ArticleVideo>? = null
) : Serializable
