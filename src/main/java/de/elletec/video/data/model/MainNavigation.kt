package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * MainNavigation data class.
 *
 * Data holder of the primary and secondary navigation menu and their items
 */
data class MainNavigation (
    @SerializedName("primary")
    val primary: List<NavigationItem>?,

    @SerializedName("secondary")
    val secondary: List<NavigationItem>?
): Serializable
