/*
 * Gson model for one show entry, with every field nullable.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults for adPos and sectionId apply to Kotlin constructor calls that omit them; the other
 * fields must always be passed.
 */
data class Show(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("image169") val image169: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("adPos") val adPos: Int? = 0,
    @SerializedName("sectionId") val sectionId: String? = null
) : Serializable
