/*
 * Gson model holding a single nullable link read from the JSON key link.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TvNow(
    @SerializedName("link") val link: String?
) : Serializable
