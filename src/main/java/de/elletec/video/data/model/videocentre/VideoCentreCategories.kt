/*
 * Describes one category by id and title, along with its selected video and current playlist.
 */
package de.elletec.video.data.model.videocentre

import com.google.gson.annotations.SerializedName

import de.elletec.video.data.model.article.ArticleVideo

import java.io.Serializable

/**
 * This class keeps its videos inside currentPlayList, while VideoCentreCategoryVideos holds them
 * as a flat list.
 */
data class VideoCentreCategories(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("selectedVideo")
    var selectedVideo: ArticleVideo? = null,
    @SerializedName("currentPlayList")
    var currentPlayList: VideoCentrePlayList? = null
) : Serializable
