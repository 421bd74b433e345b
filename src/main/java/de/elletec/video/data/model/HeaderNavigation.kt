/*
 * Collects the header images: a list of logo items plus single tvNow and tvProgram items. The
 * tvProgram property reads the JSON key "tvProgramm".
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HeaderNavigation(
    @SerializedName("logos")
    val logos: List<ImageNavigationItem>?,
    @SerializedName("tvNow")
    val tvNow: ImageNavigationItem?,
    @SerializedName("tvProgramm")
    val tvProgram: ImageNavigationItem?
) : Serializable
