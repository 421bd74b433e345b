/*
 * Exercises the notification centre as a returning user. openCentre launches the main activity
 * and, after navigation is downloaded, switches the bottom bar to the notification section. It
 * then waits until row 0 is bound. One test checks day headers, topic chips and the title, and
 * checks that tapping a row logs an analytics event and opens the article. The other checks that
 * subscribing through the opt-in switch hides the opt-in section. Each test instance gets its own
 * server, configured before and closed after each test.
 */
package de.elletec.video.ui.fragment.notificationcentre

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.cleverpush.CleverPush
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.texts
import de.elletec.video.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationCentreFragmentTest {

    private val server = ContentServer()

    @Before
    fun setUp() {
        server.useForReturningUser()
    }

    @After
    fun tearDown() = server.close()

    /**
     * also returns the activity only after both waits have passed, so callers can read the list
     * straight away.
     */
    private fun openCentre(): MainActivity = launchMain().also { main ->
        idleUntil { RTLAppActivity.navigationDownloaded }
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.notificationCentreSection
        idleUntil { main.findViewById<RecyclerView>(R.id.notificationCentreRecyclerView)?.findViewHolderForAdapterPosition(0) != null }
    }

    @Test
    fun listsThePushesWithDayHeadersAndTopicsAndATapOpensTheArticle() {
        val main = openCentre()
        val list = main.findViewById<RecyclerView>(R.id.notificationCentreRecyclerView)
        // Scrolling to each index before reading it lets the list bind, and page in, rows beyond
        // the first screen.
        fun row(i: Int): View {
            list.scrollToPosition(i)
            // Until the page is in, a loading footer may stand at the position.
            idleUntil { list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.notificationDate) != null }
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        // Four pushes a day, newest first: the first of each day carries its date.
        assertEquals(listOf("16.12.2026", "15.12.2026"), (0 until 8).flatMap { texts(row(it).findViewById(R.id.notificationDate)) })
        // Row 5 belongs to the second day and carries two topic chips in the order shown.
        assertEquals(listOf("Nachrichten", "Unterhaltung"), texts(row(5).findViewById<ChipGroup>(R.id.notificationTopics)))
        assertEquals("Chronik: Frühere Beschlüsse", row(0).findViewById<TextView>(R.id.notificationTitle).text)

        row(0).performClick()
        // The tap must log an event whose category, the "&ec" field, is notification_center.
        assertEquals("notification_center", GoogleAnalytics.getInstance(main).trackers.last().hits.last()["&ec"])
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.articleFragment, host.navController.currentDestination!!.id)
        // The pushed article's id reaches the article destination as its articleid argument.
        assertEquals("599001", host.navController.currentBackStackEntry!!.arguments!!.getString("articleid"))
    }

    @Test
    fun theOptInSectionShowsUntilTheUserSubscribesThere() {
        val main = openCentre()
        val section = main.findViewById<View>(R.id.notificationSection)
        assertEquals(View.VISIBLE, section.visibility)
        main.findViewById<SwitchCompat>(R.id.switch_notifications).apply { isPressed = true }.performClick()
        idleUntil { section.visibility == View.GONE }
        // Beyond hiding the section, the switch must leave CleverPush reporting a subscription and
        // log an event in the notification_center category.
        assertTrue(CleverPush.getInstance(main).isSubscribed())
        assertEquals("notification_center", GoogleAnalytics.getInstance(main).trackers.last().hits.last()["&ec"])
    }
}
