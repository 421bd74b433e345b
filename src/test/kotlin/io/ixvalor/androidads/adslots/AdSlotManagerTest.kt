/*
 * Exercises banner ad slots from the ads interface under Robolectric, with a plain Application as
 * the app. setUp configures the interface with a default ad unit before each test; each test
 * builds a slot from an AdSlotConfig and checks its request targeting, its listener callbacks or
 * its requested sizes. Loads finish on the main looper, which the tests drain before asserting.
 */
package io.ixvalor.androidads.adslots

import android.app.Application
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import io.ixvalor.androidads.AdaAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdSlotManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AdaAds.getAdsInterface().setup(AdSlotManagerConfig(context, "/1234/app_and/_default"))
    }

    @Test
    fun bannerSlotRequestsItsAdUnitWithTargetingAndShowsTheLoadedAd() {
        val ads = AdaAds.getAdsInterface()
        // The first argument, 3, reappears as the pos targeting value; with load off, the test
        // starts the load itself through loadAdSlot.
        val config = AdSlotConfig(3, true).apply {
            adUnit = "/1234/app_and/news"
            load = false
            setCustomTargetings(mapOf("ressort" to "news"))
        }
        ads.enableConsentManager()
        ads.setNewPageImpression(config.adUnit, context)
        val slot = ads.createBannerAdSlot(context, config)
        var loaded = false
        slot.addListener(object : AdSlotListener {
            override fun onAdEmpty() {}
            override fun onAdFailedToLoad(reason: String) {}
            override fun onAdLoaded() { loaded = true }
            override fun onAdOpened() {}
            override fun onAdClosed() {}
            override fun onAdClicked() {}
        })
        // The slot sits in a container before loading, and the checks below confirm it is still
        // the container's first child afterwards.
        val container = LinearLayout(context).apply { addView(slot) }

        ads.loadAdSlot(slot)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("/1234/app_and/news", slot.adView.adUnitId)
        // Targeting values are strings in the built request, so pos 3 reads back as "3".
        val targeting = slot.adRequest.build().customTargeting
        assertEquals("3", targeting.getString("pos"))
        assertEquals("1", targeting.getString("index"))
        assertEquals("1", targeting.getString("npa"))
        assertEquals("news", targeting.getString("ressort"))
        assertTrue(loaded)
        assertSame(slot, container.getChildAt(0))
        assertSame(slot.adView, slot.getChildAt(0))
        // The slot's ad view starts with a label view carrying the ad marker text.
        assertEquals("Anzeige", (slot.adView.getChildAt(0) as TextView).text)
    }

    @Test
    fun aOneByOneCreativeIsReportedAsEmpty() {
        val slot = AdaAds.getAdsInterface().createBannerAdSlot(context, AdSlotConfig(1, false).apply { load = false })
        // A 1 by 1 size makes the creative the minimal one, which the slot must report through
        // onAdEmpty alone, with no loaded or failed callback.
        slot.adView.setAdSizes(AdSize(1, 1))
        val answers = mutableListOf<String>()
        slot.addListener(object : AdSlotListener {
            override fun onAdEmpty() { answers += "empty" }
            override fun onAdFailedToLoad(reason: String) { answers += "failed" }
            override fun onAdLoaded() { answers += "loaded" }
            override fun onAdOpened() {}
            override fun onAdClosed() {}
            override fun onAdClicked() {}
        })

        AdaAds.getAdsInterface().loadAdSlot(slot)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("empty"), answers)
    }

    @Test
    fun tabletSlotRequestsOnlyTabletSizesLeftAfterExcludedGroups() {
        val config = AdSlotConfig(1, false, deviceType = DeviceType.TABLET).apply {
            excludeAdSizes(arrayOf(AdSizeGroup.LEADERBOARD))
        }

        val slot = AdaAds.getAdsInterface().createBannerAdSlot(context, config)

        // With the leaderboard group excluded, the tablet slot asks for exactly these sizes in
        // this order, beginning with 1x1.
        assertEquals(
            listOf("1x1", "300x250", "300x600", "800x250", "400x301", "300x300", "320x416"),
            slot.adView.adSizes.map { it.toString() }
        )
    }
}
