/*
 * Preroll advertising settings: a play flag, an advertising id and bumper strings for DASH and
 * HLS.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing playPreroll key leaves false, but an explicit JSON null sets null.
 */
data class VideoAdvertising(
    @SerializedName("playPreroll")
    var playPreroll: Boolean? = false,
    @SerializedName("advertisingId")
    var advertisingId: String? = null,
    @SerializedName("bumperDash")
    var bumperDash: String? = null,
    @SerializedName("bumperHls")
    var bumperHls: String? = null
) : Serializable
