/*
 * Maps JSON count to reviewCount, kept as a string, and rate to reviewRating as a Float.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketingEmbedReviews(
    @SerializedName("count")
    var reviewCount: String? = null,

    @SerializedName("rate")
    var reviewRating: Float? = null
) : Serializable
