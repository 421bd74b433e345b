/*
 * Checks banner creation in the ad helper for a zone and position. The slot added to the container
 * gets the zone's ad unit, the position as "pos" targeting and a label. An empty-answer event from
 * the ad server removes it from the container, and asking again for the same position reuses that
 * slot.
 */
package de.elletec.video.helper

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import de.elletec.video.RTLApplication
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IxvaLorHelperTest {

    @Test
    fun slotCarriesTheZonesAdUnitAndPositionShowsTheLoadedAdAndAnEmptyAnswerClearsTheContainer() {
        val context = RTLApplication.appContext
        val helper = IxvaLorHelper(context)
        val container = LinearLayout(context)

        helper.createIxvaLorAdView(1, 3, container, helper.createAdZoneId("sport"))
        // Runs any work posted to the main looper before the container is read.
        shadowOf(Looper.getMainLooper()).idle()

        val slot = container.getChildAt(0) as BannerAdSlot
        assertEquals("/YOUR_AD_NETWORK_CODE/app_and/sport", slot.adView.adUnitId)
        assertEquals("3", slot.adRequest.build().customTargeting.getString("pos"))
        // The label sits as the first child of the ad view itself.
        assertEquals("Anzeige", (slot.adView.getChildAt(0) as TextView).text)

        // The ad server's "sitedefault" event is its empty answer.
        slot.adView.appEventListener.onAppEvent("sitedefault", "")
        // The event empties the whole container, not just the ad view.
        assertEquals(0, container.childCount)

        // The position's stored slot is put into the next container instead of a new one.
        val next = LinearLayout(context)
        helper.createIxvaLorAdView(1, 3, next, helper.createAdZoneId("sport"))
        // assertSame proves that the stored slot object itself is moved, not an equal new one.
        assertSame(slot, next.getChildAt(0))
    }
}
