package de.elletec.video.data.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Navigation item class.
 *
 * Data holder of a navigation item.
 */
open class NavigationItem(

    @SerializedName("id")
    open val id: String?,

    @SerializedName("text")
    open val text: String?,

    @SerializedName("link")
    open val link: Uri?,

    @SerializedName("children")
    open val children: List<NavigationItem>?,

    @SerializedName("order")
    open val order: String? = "",

    @SerializedName("section")
    open val section: String? = "",

    @SerializedName("ivw")
    open val ivw: String? = "",

    @SerializedName("logo")
    open val logo: String? = null
): Serializable
