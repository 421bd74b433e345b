package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Highlight data class
 */
data class Highlight(

    @SerializedName("id")
    val id: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("image169")
    val image169: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("sectionId")
    val sectionId: String? = null
): Serializable
