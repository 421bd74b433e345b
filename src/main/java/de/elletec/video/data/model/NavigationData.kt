package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * NavigationData data class.
 *
 * Data holder of the navigation object containing the header and the main navigation objects.
 */
data class NavigationData(
    @SerializedName("header")
    val header: HeaderNavigation?,

    @SerializedName("navigation")
    val main: MainNavigation?
) : Serializable
