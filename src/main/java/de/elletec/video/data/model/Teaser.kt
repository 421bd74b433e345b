/*
 * Gson model of a teaser's type and url; both are nullable vars.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Teaser(
    @SerializedName("type") var type: String?,
    @SerializedName("url") var url: String?,
) : Serializable
