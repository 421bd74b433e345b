/*
 * Id and label pair; an absent id stays 0 through the default constructor.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RessortTracking(
    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("label")
    var label: String? = null
) : Serializable
