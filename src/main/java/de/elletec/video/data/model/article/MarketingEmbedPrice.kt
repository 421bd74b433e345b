/*
 * Holds a current price and a price before discount as raw strings, mapped by Gson.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketingEmbedPrice(
    @SerializedName("priceCurrent")
    var priceCurrent: String? = null,
    @SerializedName("priceBeforeDiscount")
    var priceBeforeDiscount: String? = null
) : Serializable
