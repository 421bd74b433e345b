/*
 * Bundles one video with its tracking tags, screen name, ad choice, start type and playlist into a
 * single Serializable value.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads each property from the JSON key named above it, so playWithAds comes from
 * playAdsInVideo; because every parameter has a default, a missing key keeps that default.
 */
data class VideoPlayerData(
    @SerializedName("articleVideo")
    var articleVideo: ArticleVideo? = null,
    @SerializedName("videoIvwTag")
    var videoIvwTag: String? = null,
    @SerializedName("analyticsScreenName")
    var analyticsScreenName: String? = null,
    @SerializedName("ressortTag")
    var ressortTag: String? = null,
    @SerializedName("playAdsInVideo")
    var playWithAds: Boolean? = true,
    @SerializedName("videoStartType")
    var videoStartType: Int? = 0,
    @SerializedName("playList")
    var playList: ActiveVideoPlayList? = null
) : Serializable
