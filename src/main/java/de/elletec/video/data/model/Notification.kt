package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Notification data class.
 */
data class Notification(

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("channel")
    val channel: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("scheduledAt")
    val scheduledAt: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("tags")
    val tags: List<String>? = null,

    @SerializedName("topics")
    val topics: List<String>? = null,

    @SerializedName("mediaUrl")
    val mediaUrl: String? = null,

    @SerializedName("queuedAt")
    val queuedAt: String? = null,

    @SerializedName("mediaThumbnailUrl")
    val mediaThumbnailUrl: String? = null,

    @SerializedName("sentAt")
    val sentAt: String? = null,

    @SerializedName("tagNames")
    val tagNames: List<String>? = null,

    @SerializedName("topicNames")
    val topicNames: List<String>? = null,

    @SerializedName("isHeaderRow")
    var isHeaderRow: Boolean? = false
): Serializable
