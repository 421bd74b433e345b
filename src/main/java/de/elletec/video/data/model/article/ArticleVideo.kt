/*
 * Gson-mapped article video: text metadata, DASH, HLS and progressive stream sources, a thumbnail,
 * a duration and advertising settings, all nullable.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The date and duration stay raw strings and are not parsed here. videoIsPlaying and
 * videoSelectionStatus default to false and 0 and are also mapped from JSON under their own names.
 */
data class ArticleVideo(

        @SerializedName("id")
        var id: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("subtitle")
        var subtitle: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("date")
        var date: String? = null,

        @SerializedName("dash")
        var dash: String? = null,

        @SerializedName("hls")
        var hls: String? = null,

        @SerializedName("progressive")
        var progressive: String? = null,

        @SerializedName("thumbnail")
        var thumbnail: String? = null,

        @SerializedName("duration")
        var duration: String? = null,

        @SerializedName("advertising")
        var advertising: VideoAdvertising? = null,

        @SerializedName("videoIsPlaying")
        var videoIsPlaying: Boolean? = false,

        @SerializedName("videoSelectionStatus")
        var videoSelectionStatus: Int? = 0

) : Serializable
