/*
 * Checks that the reporting manager, set up with analytics from an XML config and debugging off,
 * turns screen and event reports into analytics hits read from the last tracker. One test covers
 * durable custom dimensions, which are attached to every hit until cleared; the other covers the
 * opt-out, which drops reports while it is on.
 */
package de.seltato.reporting

import android.app.Activity
import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import de.elletec.video.R
import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.interfaces.AnalyticsEventReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportingManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val config = AnalyticsConfig(R.xml.analytics)

    private val screen = object : AnalyticsScreenReportable {
        override fun getComment() = "/kategorien"
    }
    private val event = object : AnalyticsEventReportable {
        override val action = "first_level"
        override val category = "tabbar_navigation"
        override val comment: String? = null
        override val label = "start_logo"
        override val value = 0L
    }

    @Before
    fun setUp() {
        ReportingManager.initialize(app).isDebuggable(false).withAnalytics(config)
    }

    private fun hits() = GoogleAnalytics.getInstance(app).trackers.last().hits

    @Test
    fun screenAndEventReachTrackerWithDurableDimensionsUntilCleared() {
        config.addDurableCustomDimension(1) { "Smartphone" }
        // Dimension 2's provider returns null, and the screen hit then carries no &cd2, as checked
        // below.
        config.addDurableCustomDimension(2) { null }
        ReportingManager.report(screen)
        ReportingManager.report(event)
        ReportingManager.getAnalyticsConfig().clearDurableCustomDimensions()
        ReportingManager.report(event)

        // Destructuring takes the first three hits in report order and fails if there are fewer.
        val (screenHit, eventHit, clearedHit) = hits()
        assertEquals("UA-00000000-1", screenHit["&tid"])
        assertEquals("screenview", screenHit["&t"])
        assertEquals("/kategorien", screenHit["&cd"])
        assertEquals("Smartphone", screenHit["&cd1"])
        assertFalse(screenHit.containsKey("&cd2"))
        // The event hit carries &cd /kategorien, the screen reported before it, even though the
        // event's own comment is null.
        assertEquals(
            listOf("event", "tabbar_navigation", "first_level", "start_logo", "/kategorien", "Smartphone"),
            listOf("&t", "&ec", "&ea", "&el", "&cd", "&cd1").map { eventHit[it] }
        )
        assertFalse(clearedHit.containsKey("&cd1"))
    }

    @Test
    fun optOutDropsReportsUntilItIsDisabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AnalyticsHelper.enableOptOut(activity)
        ReportingManager.report(screen)
        assertEquals(0, hits().size)

        AnalyticsHelper.disableOptOut(activity)
        ReportingManager.report(screen)
        // A count of one rather than two shows the report made while opted out was dropped, not
        // held back and sent later.
        assertEquals(1, hits().size)
    }
}
