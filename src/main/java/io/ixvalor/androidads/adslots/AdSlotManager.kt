package io.ixvalor.androidads.adslots

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.admanager.AdManagerAdView

import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import io.ixvalor.androidads.consent.ConsentManager
import io.ixvalor.androidads.headerbidder.HeaderBidder
import io.ixvalor.androidads.headerbidder.HeaderBidderWithConsent
import io.ixvalor.androidads.headerbidder.amazon.Amazon
import io.ixvalor.androidads.headerbidder.contextual.Contextual
import io.ixvalor.androidads.headerbidder.metatron.Metatron
import io.ixvalor.androidads.headerbidder.theadex.TheAdex
import io.ixvalor.androidads.headerbidder.yieldlab.Yieldlab
import io.ixvalor.androidads.util.AdaUtil
import io.ixvalor.androidads.util.AndroidIdRetriever
import io.ixvalor.androidads.util.ContentUrlReceiver

import timber.log.Timber

/**
 * Hub of the ad slots: holds the setup, the consent state sent with the ad requests and the header
 * bidders, and loads each slot with the bids appended.
 */
object AdSlotManager {

    /**
     * A slot that waits for the header bidders loads at the latest after this time, answered or not.
     */
    private const val HEADER_BIDDER_TIMEOUT_MS = 1000L

    private val mainHandler = Handler(Looper.getMainLooper())
    private val headerBidders: List<HeaderBidder> = listOf(Yieldlab, Contextual, Metatron, TheAdex, Amazon)
    private val waitingAdSlots = mutableListOf<BaseAdSlot>()
    private var consentBiddersRegistered = false
    private var consentManagerInitialized = false
    private var pageAdUnit: String? = null
    private var isChild = false

    var config: AdSlotManagerConfig? = null
        private set

    /**
     * Passed on to the header bidders that use it. Slots read it once, when their config is built.
     */
    var contentUrl: String = ""
        set(value) {
            field = value
            headerBidders.filterIsInstance<ContentUrlReceiver>().forEach { it.setContentUrl(value) }
        }

    /**
     * Non-personalised until ConsentManager reports the ad purposes allowed.
     */
    var nonPersonalizedAds = true
        private set

    /**
     * Called on every start of the app's activity, so it must bear repeating.
     */
    fun setup(config: AdSlotManagerConfig) {
        this.config = config
        if (AdaUtil.isValidAdUnit(config.adUnitId)) {
            AdaUtil.AD_UNIT_ID = config.adUnitId
        } else {
            Timber.i("not a valid AdUnit supplied in setup: %s", config.adUnitId)
        }
        if (config.contentUrl != "") {
            contentUrl = config.contentUrl
        }
        AndroidIdRetriever.execute(config.context)

        for (headerBidder in headerBidders) {
            headerBidder.init(config)
            if (!consentBiddersRegistered && headerBidder is HeaderBidderWithConsent) {
                ConsentManager.addPurposeListener(headerBidder)
            }
        }
        consentBiddersRegistered = true
    }

    /**
     * Starts the consent manager once; later calls only enable it again if it was disabled.
     */
    fun enableConsentManager() {
        val context = config?.context
        if (context == null) {
            Timber.w("enableConsentManager called before setup")
            return
        }
        if (!consentManagerInitialized) {
            ConsentManager.init(context)
            ConsentManager.addPurposeListener(ConsentManager)
            consentManagerInitialized = true
        } else if (ConsentManager.isEnabled) {
            return
        }
        ConsentManager.enable()
    }

    /**
     * Every slot of a page reports the page's ad unit, so only a change of ad unit starts a new page
     * impression: a new correlator and new header bids.
     */
    fun setNewPageImpression(adUnit: String, context: Context) {
        if (adUnit == pageAdUnit) {
            return
        }
        pageAdUnit = adUnit
        AdaUtil.renewCorrelator()
        if (AndroidIdRetriever.androidId == "") {
            AndroidIdRetriever.execute(context)
        }
        for (headerBidder in headerBidders) {
            headerBidder.evaluateRequest()
        }
    }

    /**
     * The slot loads at once unless its config says load = false; then the caller loads it.
     */
    fun createBannerAdSlot(context: Context, adSlotConfig: AdSlotConfig): BannerAdSlot {
        val bannerAdSlot = BannerAdSlot(context, adSlotConfig)
        if (adSlotConfig.load) {
            loadAdSlot(bannerAdSlot)
        }
        return bannerAdSlot
    }

    /**
     * A slot whose config waits for the header bidders loads when every active bidder has answered,
     * failures included, or after HEADER_BIDDER_TIMEOUT_MS.
     */
    fun loadAdSlot(adSlot: BaseAdSlot) {
        if (adSlot.adSlotConfig.waitForHeaderBidder && isWaitingForHeaderBidders()) {
            waitingAdSlots.add(adSlot)
            mainHandler.postDelayed({ loadWaitingAdSlot(adSlot) }, HEADER_BIDDER_TIMEOUT_MS)
            return
        }
        loadWithBids(adSlot)
    }

    /**
     * Called by a header bidder on any thread when its request has ended.
     */
    fun onHeaderBidderFinished(headerBidder: HeaderBidder) {
        mainHandler.post {
            Timber.i("header bidder finished: %s", headerBidder.getNameOfHeaderBidder())
            if (!isWaitingForHeaderBidders()) {
                waitingAdSlots.toList().forEach { loadWaitingAdSlot(it) }
            }
        }
    }

    /**
     * No web view support is registered here to take the ad view over, so the event is only logged.
     */
    fun handOverAdView(adView: AdManagerAdView, info: String?) {
        Timber.i("handOverAdView for adunit %s not supported: %s", adView.adUnitId, info)
    }

    fun setNonPersonalizedAdsStatus(nonPersonalizedAds: Boolean, isChild: Boolean) {
        this.nonPersonalizedAds = nonPersonalizedAds
        this.isChild = isChild
    }

    fun getIsChildStatus(): Boolean = isChild

    private fun isWaitingForHeaderBidders() = headerBidders.any { it.isActive && !it.answerReceived }

    private fun loadWaitingAdSlot(adSlot: BaseAdSlot) {
        if (waitingAdSlots.remove(adSlot)) {
            loadWithBids(adSlot)
        }
    }

    private fun loadWithBids(adSlot: BaseAdSlot) {
        Yieldlab.currentAdPosition = adSlot.adSlotConfig.position
        for (headerBidder in headerBidders) {
            if (headerBidder.isActive) {
                headerBidder.appendToAdCall(adSlot.adRequest, adSlot.adSlotConfig.adSizeConfigs)
            }
        }
        adSlot.loadAd()
    }
}
