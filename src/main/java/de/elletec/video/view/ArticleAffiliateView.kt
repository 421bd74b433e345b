/*
 * A compound view whose binding is inflated and attached to itself. displayAffiliateView picks one
 * of two layouts by the embed's platform, fills it from a product that may be null, and connects
 * that layout's button to one shared click action. It can be called again to bind other data.
 */
package de.elletec.video.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import de.elletec.video.R
import de.elletec.video.data.model.article.MarketingEmbed
import de.elletec.video.databinding.WidgetAffiliateEmbedBinding
import de.elletec.video.helper.ImageHelper
import de.elletec.video.interfaces.ArticleVideoCentreListeners

/**
 * The affiliate box of an article: a shop product with image, prices and reviews, or, for the
 * streaming platform, its teaser. Its button opens the product link and reports the click.
 */
class ArticleAffiliateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout to the view.
     */
    private val binding = WidgetAffiliateEmbedBinding.inflate(LayoutInflater.from(context), this)

    fun displayAffiliateView(marketingEmbed: MarketingEmbed, listener: ArticleVideoCentreListeners) = with(binding) {
        val product = marketingEmbed.product
        // The comparison ignores case, so "Plus" matches; a null platform does not match and gets
        // the shop layout.
        val isStreamingPlatform = marketingEmbed.platform.equals(STREAMING_PLATFORM, true)
        marketingLayout.isVisible = !isStreamingPlatform
        rtlPlusLayout.isVisible = isStreamingPlatform
        // Both buttons share this action; the product URL passed on may be null.
        val openProduct = { listener.userClickedOnArticleLink(product?.url, true, true) }
        if (isStreamingPlatform) {
            rtlPlusTitle.text = product?.title
            ImageHelper.loadAndResizeImage(product?.image, rtlPlusImage, R.color.black)
            rtlPlusButton.setOnClickListener { openProduct() }
        } else {
            marketingTitle.text = product?.title
            ImageHelper.loadImageWithFallBack(product?.image, marketingImage, R.color.defaultImagePlaceHolder)
            marketingNewPrice.text = product?.price?.priceCurrent
            marketingOldPrice.text = product?.price?.priceBeforeDiscount
            // The strike-through flag is added with or, so repeated binds keep it and other paint
            // flags stay as they are.
            marketingOldPrice.paintFlags = marketingOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The rating row hides without a rating and the stars fall back to 0; a count of 42
            // shows as "(42)", and a missing count leaves the text null.
            marketingAmazon.isVisible = product?.reviews?.reviewRating != null
            marketingAmazonRating.rating = product?.reviews?.reviewRating ?: 0F
            marketingAmazonReviews.text = product?.reviews?.reviewCount?.let { "($it)" }
            marketingButton.setOnClickListener { openProduct() }
        }
    }

    private companion object {
        const val STREAMING_PLATFORM = "plus"
    }
}
