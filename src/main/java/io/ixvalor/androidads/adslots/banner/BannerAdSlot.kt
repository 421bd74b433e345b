/*
 * Wraps one Ad Manager banner view in an ad slot. Construction wires its ad listener and app event
 * handler, then copies the ad unit and sizes from the slot config. loadAd must come first, since
 * it attaches the view and appends targetings before requesting, while reloadAd only re-sends the
 * built request. App events from the creative are dispatched by name to logging, hiding the view,
 * handing the view over, or telling slot listeners that the ad is empty.
 */
package io.ixvalor.androidads.adslots.banner

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.android.gms.ads.admanager.AdManagerAdView

import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.BaseAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.PositionTargeting

import java.util.Locale

import timber.log.Timber

/**
 * Wrapper class for the AdManager BannerAdView.
 *
 * Based on AdSlotConfig it handles appEventListeners, customTargetings and ad display.
 */
open class BannerAdSlot(context: Context, adSlotConfig: AdSlotConfig) :
    BaseAdSlot(context, adSlotConfig) {
    var adView = AdManagerAdView(context)

    init {
        // Listeners are set before any request, so no load callbacks are missed.
        adView.adListener = BannerAdSlotListener(this)
        adView.setAppEventListener { name: String, info: String ->
            handleAppEvent(
                name,
                info
            )
        }

        loadConfig()
    }

    private fun loadConfig() {
        adView.adUnitId = adSlotConfig.adUnit
        val adManagerAdSizes = adSlotConfig.adManagerAdSizes
        adView.setAdSizes(*adManagerAdSizes)
    }

    override fun loadAd() {
        Timber.i("loadad for adslot: %s called with adunit: %s", slotId, adView.adUnitId)

        addView(adView)

        appendCustomTargetings()

        adView.loadAd(adRequest.build())
    }

    /**
     * Skips addView and appendCustomTargetings, relying on the state a prior loadAd left in place.
     */
    override fun reloadAd() {
        adView.loadAd(adRequest.build())
    }

    override val adSlotSpecificTargetings: List<CustomTargeting>
        get() = listOf(
            PositionTargeting(adSlotConfig.position)
        )

    @JavascriptInterface
    fun hideAdView() {
        adView.visibility = GONE
        Timber.i("hideAdView")
    }

    open fun handleAppEvent(name: String, info: String?) {
        Timber.i("doAppEvent from ad received: $name ; $info")

        val infoText = info ?: ""

        // Names are compared lower-cased with Locale.ROOT, so "NoAd" matches "noad"; unknown names
        // fall through and do nothing.
        when (name.lowercase(Locale.ROOT)) {
            "adunit" -> Timber.i("AdRequest Info adunit: $infoText")
            "creativeid" -> Timber.i("AdRequest Info creativeId: $infoText")
            "log" -> Timber.i("Custom log message from ad received:\n$infoText")
            "noad", "hideadview", "handoveradviewtofacebook" -> hideAdView()
            "handoveradviewtotargeting" -> AdSlotManager.handOverAdView(adView, info)
            "requestedadsizes" -> Timber.i("AdRequest Info requestedAdSizes: $infoText")
            "slot" -> Timber.i("AdRequest Info slot: $infoText")
            "sitedefault" -> for (adSlotListener in adSlotListeners) {
                adSlotListener.onAdEmpty()
            }

            "lineitemid" -> Timber.i("AdRequest Info lineItemId: $infoText")
            "handovertoautonative2" -> Timber.e("Autonative2 app event in BannerAdSlot: $infoText")
        }
    }
}
