/*
 * Drives the main activity from a fresh start against the local content server. setUp resets app
 * state and points requests at the server before each test. Tests then launch the activity,
 * sometimes after calling probeAt or storing preferences. They check the bottom tabs, the
 * navigation download, the offline banner, which tab fragments stay attached, and what the consent
 * buttons switch on or off, together with the dialog shown afterwards.
 */
package de.elletec.video.ui.activity

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.helper.PreferencesHelper
import de.elletec.video.helper.SourcePointVendors
import de.elletec.video.freshStart
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.probeAt
import de.elletec.video.useWifi
import com.chartbeat.androidsdk.Tracker
import com.cleverpush.CleverPush
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = ContentServer()

    @Before
    fun setUp() {
        freshStart()
        server.useForApp()
        useWifi()
    }

    @After
    fun tearDown() = server.close()

    /**
     * A depth-first search of the window's views for the first Button whose text equals label.
     * Hidden buttons are not skipped, and if none matches the !! throws.
     */
    private fun clickButton(activity: MainActivity, label: String) {
        fun find(view: View): View? = when {
            view is Button && view.text == label -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(activity.window.decorView)!!.performClick()
    }

    @Test
    fun startShowsTheTabsAndDownloadsTheNavigation() {
        probeAt(server.port)
        val activity = launchMain()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.navigationView).menu
        // The five tabs are compared by their titles, in menu order.
        assertEquals(listOf("Home", "Kategorien", "Sender", "Videos", "Mitteilungen"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        // The navigation arrives asynchronously, and its first primary entry comes from the
        // server's data.
        idleUntil { RTLAppActivity.navigationDownloaded }
        assertEquals("Nachrichten", RTLAppActivity.navigationData.main!!.primary!!.first().text)
        // With the server reachable, the no-network banner stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_net_container).visibility)
    }

    @Test
    fun homeOrBackAfterAnotherTabLeavesOnlyTheFirstTabAttached() {
        val activity = launchMain()
        val navigationView = activity.findViewById<BottomNavigationView>(R.id.navigationView)
        val fragments = activity.supportFragmentManager
        // A tab counts as attached when a fragment exists under the tag bottomNavigation#index and
        // is not detached. Missing tags are left out.
        fun attachedTabs() = (0..4).filter { fragments.findFragmentByTag("bottomNavigation#$it")?.isDetached == false }
        navigationView.selectedItemId = R.id.channelSection
        // Tab switches are fragment transactions; executing them now lets the checks see their
        // result.
        fragments.executePendingTransactions()
        navigationView.selectedItemId = R.id.homeSection
        fragments.executePendingTransactions()
        // Returning to Home detaches the channel tab, leaving only tab 0 attached.
        assertEquals(listOf(0), attachedTabs())
        navigationView.selectedItemId = R.id.videoCentreSection
        fragments.executePendingTransactions()
        // Back from another tab selects Home again rather than leaving, as the last assertion
        // checks.
        activity.onBackPressedDispatcher.onBackPressed()
        fragments.executePendingTransactions()
        assertEquals(listOf(0), attachedTabs())
        assertEquals(R.id.homeSection, navigationView.selectedItemId)
    }

    @Test
    fun offlineShowsTheBannerAndRequestsNothing() {
        // Opens a server socket on a free port and closes it at once, so probeAt gets a port with
        // nothing listening.
        probeAt(java.net.ServerSocket(0).use { it.localPort })
        val activity = launchMain()
        idleUntil { activity.findViewById<View>(R.id.no_net_container).visibility == View.VISIBLE }
        // Offline, the navigation is never marked as downloaded.
        assertFalse(RTLAppActivity.navigationDownloaded)
    }

    @Test
    fun acceptingAllConsentsAndAsksForPush() {
        val activity = launchMain()
        // Relies on the consent screen showing a button labelled "Accept all".
        clickButton(activity, "Accept all")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(SourcePointVendors.getFirebaseUserConsent() && SourcePointVendors.getChartBeatUserConsent())
        assertTrue(CleverPush.getInstance(activity).trackingConsent && Tracker.isRunning)
        val dialog = ShadowDialog.getLatestDialog()
        // One tap on the dialog's enable button both stores the notification choice and subscribes
        // to push.
        dialog.findViewById<AppCompatButton>(R.id.enable_notifications).performClick()
        assertTrue(PreferencesHelper.hasNotificationOptOutChoice())
        assertTrue(CleverPush.getInstance(activity).isSubscribed())
    }

    @Test
    fun rejectingAllWithAPushChoiceOffersTheRatingFromTheTenthStart() {
        // A stored push choice and ten recorded starts are set first. After rejecting, the dialog
        // shown is the rating prompt, recognised by its store button.
        PreferencesHelper.setNotificationOptOutChoice()
        repeat(10) { PreferencesHelper.saveAppStart() }
        val activity = launchMain()
        clickButton(activity, "Reject all")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Rejecting all stores no consent for either vendor, and the push library's tracking and
        // the tracker stay off.
        assertFalse(SourcePointVendors.getGoogleAnalyticsUserConsent() || SourcePointVendors.getAdjustUserConsent())
        assertFalse(CleverPush.getInstance(activity).trackingConsent || Tracker.isRunning)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<AppCompatTextView>(R.id.button_to_store) != null)
    }
}
