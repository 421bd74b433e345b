/*
 * Places banner ad slots from the ad library into LinearLayout containers and keeps one slot per
 * ad position in listOfAds. createIxvaLorAdView is the entry point: a cached slot for the position
 * is moved into the new container, otherwise initIxvaLorAdView builds a slot whose excluded sizes
 * depend on ad type, position and a tablet check, adds a listener that empties the container on an
 * empty or failed result, caches it and loads it. resetAdList detaches every cached slot and
 * clears the cache. With a null context no new slot is created, though cached ones can still be
 * placed.
 */
package de.elletec.video.helper

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.IxvaLorViewData
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.adslots.AdSizeGroup
import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.AdSlotListener
import io.ixvalor.androidads.adslots.banner.BannerAdSlot

class IxvaLorHelper(private val context: Context?) {

    /**
     * Holds at most one entry per position, because entries are added only after doesAdExist
     * returns false.
     */
    private val listOfAds: MutableList<IxvaLorViewData> = mutableListOf()

    init {
        resetAdList()
    }

    private fun initIxvaLorAdView(adUnitId: String, adType: Int, adPos: Int, adContainer: LinearLayout) {
        if (context != null) {
            // load = false stops the slot from loading on creation; loadAdSlot below starts the
            // request only for a position not yet cached.
            val slotConfig = AdSlotConfig(adPos, false).apply {
                adUnit = adUnitId
                load = false
                // The arrays from getAdSizes are sizes to exclude: adType 2 on a phone excludes
                // BILLBOARD, DESKTOP_BILLBOARD and LEADERBOARD.
                excludeAdSizes(getAdSizes(adType, adPos))
            }

            val adsInterface = AdaAds.getAdsInterface()
            adsInterface.enableConsentManager()
            adsInterface.setNewPageImpression(slotConfig.adUnit, context)

            val slot = adsInterface.createBannerAdSlot(context, slotConfig)
            slot.addListener(createAdSlotListener(adContainer))

            if (!doesAdExist(adPos)) {
                listOfAds.add(IxvaLorViewData(adpos = adPos, bannerAdSlot = slot, adcontainer = adContainer))
                putAdIntoContainer(adContainer, slot, R.color.ixvalor_debug_background)
                adsInterface.loadAdSlot(slot)
            }
        }
    }

    /**
     * Only empty and failed results clear the container; the other callbacks do nothing.
     */
    private fun createAdSlotListener(adContainer: LinearLayout): AdSlotListener {
        return object : AdSlotListener {
            override fun onAdEmpty() {
                removeAdContainer(adContainer)
            }

            override fun onAdFailedToLoad(reason: String) {
                removeAdContainer(adContainer)
            }

            override fun onAdLoaded() { }
            override fun onAdOpened() { }
            override fun onAdClosed() { }
            override fun onAdClicked() { }
        }
    }

    /**
     * Entries whose adpos is null never match any position.
     */
    private fun doesAdExist(pos: Int): Boolean {
        // Iterate over each IxvaLorViewData object in the listOfAds list
        listOfAds.forEach { ixvaLorViewData ->
            ixvaLorViewData.adpos?.let { adPos ->
                if (adPos == pos) {
                    return true
                }
            }
        }
        return false
    }

    private fun getLoadedAd(pos: Int): BannerAdSlot? {
        return listOfAds.firstOrNull { ixvaLorViewData ->
            ixvaLorViewData.adpos == pos
        }?.bannerAdSlot
    }

    /**
     * A null id yields the prefix plus "_default"; "sport" yields the prefix plus "sport".
     */
    fun createAdZoneId(adZoneId: String?): String =
        adZoneId?.run { String.format("%s%s", "/YOUR_AD_NETWORK_CODE/app_and/", adZoneId) } ?: run {
                "/YOUR_AD_NETWORK_CODE/app_and/_default"
            }

    /**
     * A cached slot for adPos makes putAdIntoContainer return Unit, which is non-null, so the
     * elvis branch that creates a new slot runs only when nothing is cached.
     */
    fun createIxvaLorAdView(adType: Int, adPos: Int, adContainer: LinearLayout, adUnitId: String) =
        getLoadedAd(adPos)?.let {
            putAdIntoContainer(adContainer, it, R.color.rtlNewsRed)
        } ?: run {
            initIxvaLorAdView(adUnitId, adType, adPos, adContainer)
        }

    @Suppress("unused")
    private fun displayAdZoneId(adContainer: LinearLayout, adUnitId: String?) {
        if (context == null) return
        val adIdTextView = AppCompatTextView(context).apply {
            text = String.format("%s: %s", "AdZone", adUnitId)
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        adContainer.addView(adIdTextView)
    }

    /**
     * A view can have only one parent, so the slot is first removed from any previous container;
     * addView would throw IllegalStateException otherwise.
     */
    private fun putAdIntoContainer(adContainer: LinearLayout, bannerAdSlot: BannerAdSlot, color: Int) {
        if (adContainer.childCount > 0) {
            adContainer.removeAllViews()
        }
        bannerAdSlot.parent?.let { view ->
            (view as ViewGroup).removeView(bannerAdSlot)
        }
        adContainer.addView(bannerAdSlot)
        setAdContainerBackground(adContainer, color)
    }

    private fun removeAdContainer(adContainer: LinearLayout?) =
        adContainer?.let {
            adContainer.removeAllViews()
            setAdContainerBackground(it, (R.color.colorPrimary))
        }

    // Intentionally leaves the container background unchanged
    private fun setAdContainerBackground(adContainer: LinearLayout, color: Int) = Unit

    /**
     * Type 2 always gets the rectangle-allowed list; every other type goes through the banner
     * rules.
     */
    private fun getAdSizes(adType: Int, adPos: Int): Array<AdSizeGroup> =
        when (adType) {
            2 -> adTypeRectangleAllowed()
            else -> bannerAdType(adPos)
        }

    private fun bannerAdType(adPos: Int) =
        when {
            RTLApplication().checkForTablet() -> adTypeSuperBanner()
            else -> adTypeMobileBanner(adPos)
        }

    private fun adTypeSuperBanner() = arrayOf(
        AdSizeGroup.RECTANGLE,
        AdSizeGroup.DESKTOP_BILLBOARD,
        AdSizeGroup.THREE_TO_ONE,
        AdSizeGroup.TWO_TO_ONE
    )

    /**
     * Position 1 on phones excludes the large formats listed; other positions use the
     * rectangle-allowed list.
     */
    private fun adTypeMobileBanner(adPos: Int): Array<AdSizeGroup> =
        when (adPos) {
            1 -> arrayOf(
                AdSizeGroup.MOBILE_HALFPAGEAD,
                AdSizeGroup.THREE_TO_ONE,
                AdSizeGroup.BILLBOARD,
                AdSizeGroup.DESKTOP_BILLBOARD,
                AdSizeGroup.LEADERBOARD
            )
            else -> adTypeRectangleAllowed()
        }

    /**
     * Phones exclude three wide formats, tablets only LEADERBOARD, so tablets can also receive
     * billboards.
     */
    private fun adTypeRectangleAllowed() =
        if (!RTLApplication().checkForTablet()) {
            arrayOf(AdSizeGroup.BILLBOARD, AdSizeGroup.DESKTOP_BILLBOARD, AdSizeGroup.LEADERBOARD)
        } else {
            arrayOf(AdSizeGroup.LEADERBOARD)
        }

    /**
     * Views are detached before clearing, so no cached slot stays attached to an old container.
     */
    fun resetAdList() {
        if (listOfAds.isNotEmpty()) {
            listOfAds.forEach { ad ->
                removeChildViews(ad)
            }
            listOfAds.clear()
        }
    }

    /**
     * The slot is detached from its parent only when the entry has a container.
     */
    private fun removeChildViews(adView: IxvaLorViewData) {
        adView.adcontainer?.let { gridContainer ->
            if (gridContainer.childCount > 0) {
                gridContainer.removeAllViews()
            }
            adView.bannerAdSlot?.let { bannerAdSlot ->
                bannerAdSlot.parent?.let { view ->
                    (view as ViewGroup).removeView(bannerAdSlot)
                }
            }
        }
    }
}
