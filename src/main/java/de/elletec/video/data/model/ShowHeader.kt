/*
 * Gson model for a show reference: id, name and url, plus a sectionId that defaults to null.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShowHeader(
    @SerializedName("id") val id: String?,
    @SerializedName("sectionId") val sectionId: String? = null,
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?
) : Serializable
