/*
 * Describes one marketing product: shop, url, title and image strings, plus nested price and
 * reviews objects, all filled by Gson from matching JSON keys.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketingEmbedProduct(
    @SerializedName("shop")
    var shop: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("price")
    var price: MarketingEmbedPrice? = null,
    @SerializedName("reviews")
    var reviews: MarketingEmbedReviews? = null
) : Serializable
