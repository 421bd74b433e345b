/*
 * Gson-mapped embed that links an id and platform to a product.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Fields stay null when the JSON omits them.
 */
data class MarketingEmbed(

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("platform")
	var platform: String? = null,

	@field:SerializedName("product")
	var product: MarketingEmbedProduct? = null

): Serializable
