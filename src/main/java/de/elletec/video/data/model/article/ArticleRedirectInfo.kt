/*
 * Gson-mapped record of a URL redirect: the start and end URLs, the hop count, and whether the
 * redirect looped.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArticleRedirectInfo(

        @SerializedName("originUrl")
        var originUrl: String? = null,

        @SerializedName("targetUrl")
        var targetUrl: String? = null,

        @SerializedName("redirectCount")
        var redirectCount: Int? = 0,

        @SerializedName("redirectLoop")
        var redirectLoop: Boolean? = false

) : Serializable
