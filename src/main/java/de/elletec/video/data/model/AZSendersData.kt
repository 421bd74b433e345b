/*
 * Groups the highlights and shows lists with one tvNow entry, and any of the three may be null.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AZSendersData(
    @SerializedName("highlights")
    val highlights: List<Highlight>?,
    @SerializedName("shows")
    val shows: List<Show>?,
    @SerializedName("tvNow")
    val tvNow: TvNow?
):Serializable
