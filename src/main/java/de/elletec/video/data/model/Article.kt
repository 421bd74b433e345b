/*
 * Represents one article read from the JSON keys named in its annotations, with a teaser that can
 * be replaced after creation because it is a var.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only subHeadline, teaser and isAdPlaceHolder are non-nullable. Both flags default to false when
 * the constructor omits them.
 */
data class Article(
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("headline")
    val headline: String?,
    @SerializedName("subheadline")
    val subHeadline: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("teaser")
    var teaser: Teaser,
    @SerializedName("highlighted")
    val highlighted: Boolean? = false,
    @SerializedName("isAdPlaceHolder")
    val isAdPlaceHolder: Boolean = false
) : Serializable
