/*
 * Gson model pairing a tvShow header with its tertiaryNavigation list of headers; both default to
 * null.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShowNavigationData(
    @SerializedName("tvShow") val tvShow: ShowHeader? = null,
    @SerializedName("tertiaryNavigation") val tertiaryNavigation: List<ShowHeader>? = null
) : Serializable
