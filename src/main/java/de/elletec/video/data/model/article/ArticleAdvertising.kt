/*
 * Holds an article's two advertising values, each nullable and read by Gson from a JSON key of the
 * same name.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ArticleAdvertising (
    @SerializedName("emsAdzone" ) var emsAdzone  : String? = null,
    @SerializedName("outbrain"  ) var outbrain   : String? = null
): Serializable
