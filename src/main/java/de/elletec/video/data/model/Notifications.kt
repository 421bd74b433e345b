/*
 * Gson model mapping the JSON key notifications to a nullable list of Notification items.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Notifications(
    @SerializedName("notifications") val notifications: List<Notification>?,
) : Serializable
