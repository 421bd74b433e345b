/*
 * Gson-mapped image description with URL, ratio, alt text, caption and credits.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The ratio is held as a string, not a number, and nothing here parses it.
 */
data class Image(

	@field:SerializedName("url")
	var url: String? = null,

	@field:SerializedName("ratio")
	var ratio: String? = null,

	@field:SerializedName("alt")
	var alt: String? = null,

	@field:SerializedName("caption")
	var caption: String? = null,

	@field:SerializedName("credits")
	var credits: String? = null

) : Serializable
