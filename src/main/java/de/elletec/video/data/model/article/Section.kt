/*
 * One article section whose headline, text, image, video, webEmbed, playlist and marketingEmbed
 * may each be absent, so any mix can be null.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization also writes each non-null nested object, so their types must be Serializable.
 */
data class Section(
    @SerializedName("headline")
    var headline: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("image")
    var image: Image? = null,

    @SerializedName("video")
    var video: ArticleVideo? = null,

    @SerializedName("webEmbed")
    var webEmbed: ArticleHtmlEmbed? = null,

    @SerializedName("playlist")
    var playlist: ArticleVideoPlayList? = null,

    @SerializedName("marketingEmbed")
    var marketingEmbed: MarketingEmbed? = null
) : Serializable
