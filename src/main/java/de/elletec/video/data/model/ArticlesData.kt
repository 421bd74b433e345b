/*
 * Wraps one Content page under an id, and refers to its parent and children by String only.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable var, so callers can reassign any of them.
 */
data class ArticlesData(
    @SerializedName("id")
    var id: String?,
    @SerializedName("parent")
    var parent: String?,
    @SerializedName("children")
    var children: List<String>?,
    @SerializedName("adzone")
    var adzone: String?,
    @SerializedName("content")
    var content: Content?
) : Serializable
