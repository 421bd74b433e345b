/*
 * An image-based navigation entry whose id and link fill NavigationItem's id and link.
 */
package de.elletec.video.data.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

/**
 * Text, children and order are passed as null, not their defaults.
 */
data class ImageNavigationItem(
    @SerializedName("image")
    val image: Uri?,
    val oId: String?,
    val oLink: Uri?
) :  NavigationItem(oId, null, oLink, null, null)
