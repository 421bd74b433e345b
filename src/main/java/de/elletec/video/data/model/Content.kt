/*
 * Holds one page of articles. Content(articles = list) yields page 0 and pageSize 20.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Content(
    @SerializedName("page")
    val page: Int? = 0,
    @SerializedName("pageSize")
    val pageSize: Int? = 20,
    @SerializedName("articles")
    val articles: List<Article>?
) : Serializable
