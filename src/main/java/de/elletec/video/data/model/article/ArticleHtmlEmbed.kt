/*
 * Gson-mapped holder that pairs an HTML fragment with its base URL; both default to null.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArticleHtmlEmbed(

        @SerializedName("baseURL")
        var baseUrl: String? = null,

        @SerializedName("html")
        var html: String? = null

) : Serializable
