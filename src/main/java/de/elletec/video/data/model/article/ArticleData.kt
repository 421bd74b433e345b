/*
 * Maps an article's JSON to a model with metadata, body sections, advertising and tracking.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null.
 */
data class ArticleData (
    @SerializedName("id"          ) var id          : String?                = null,
    @SerializedName("url"         ) var url         : String?                = null,
    @SerializedName("date"        ) var date        : String?                = null,
    @SerializedName("headline"    ) var headline    : String?                = null,
    @SerializedName("kicker"      ) var kicker      : String?                = null,
    @SerializedName("intro"       ) var intro       : Section?               = null,
    @SerializedName("sections"    ) var sections    : List<Section>?         = null,
    @SerializedName("advertising" ) var advertising : ArticleAdvertising?    = null,
    @SerializedName("tracking"    ) var tracking    : ArticleTracking?       = null
):Serializable
