/*
 * Tests the A to Z shows list in the channel section. openChannels makes a fresh start routed to
 * the server, launches the main activity, selects the channel section and waits until a known show
 * is listed. Helpers read the list by walking the view tree (texts, find, tap) or through its
 * adapter's view types. waitFor advances the main looper 100 ms per poll. The server lives for the
 * whole class, and each test assigns activity before using the list, search and navController
 * getters.
 */
package de.elletec.video.ui.fragment.senders

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.reddit.indicatorfastscroll.FastScrollItemIndicator
import com.reddit.indicatorfastscroll.FastScrollerView
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.freshStart
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.probeAt
import de.elletec.video.storeConsent
import de.elletec.video.ui.activity.MainActivity
import de.elletec.video.ui.fragment.WebViewFragment
import de.elletec.video.useNoNetwork
import de.elletec.video.useWifi
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AZSendersFragmentTest {

    companion object {
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private lateinit var activity: MainActivity
    /**
     * These getters look the view up on every access, so they follow the current activity and
     * yield null before the view exists, which is why callers use list?.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.azShowsRecyclerView)
    private val search get() = activity.findViewById<EditText>(R.id.azSearchText)
    private val navController get() = activity.findNavController(R.id.nav_host_container)

    /** Like idleUntil, but moves the clock on too: the fragment polls for its data every second. */
    private fun waitFor(done: () -> Boolean) = idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /**
     * Text is collected depth-first in child order, and hidden views contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(text: String) {
        var view = find(list, text)
        // Climbs from the matching TextView to its nearest clickable ancestor, and fails with a
        // NullPointerException if the text is not in the list.
        while (!view!!.isClickable) view = view.parent as View
        view.performClick()
    }

    /**
     * Gives one view type per adapter position, including rows that are not bound.
     */
    private fun viewTypes() = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    /** A fresh start on Wi-Fi against the stand-in, consent given. */
    private fun prepareStart() {
        freshStart()
        server.useForApp()
        useWifi()
        probeAt(server.port)
        storeConsent(true)
    }

    private fun openChannels() {
        prepareStart()
        activity = launchMain()
        idleUntil { RTLAppActivity.navigationDownloaded }
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.channelSection
        waitFor { list?.let { find(it, "Alltag im Revier") } != null }
    }

    private fun searchFor(text: String) {
        search.requestFocus()
        search.setText(text)
        // Running the main looper's pending tasks lets work triggered by the text change finish
        // before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTabListsShowsByLetterFiltersOnSearchAndOpensAShowsPages() {
        openChannels()
        // Each letter heads its group once.
        assertEquals(listOf("A", "Alltag im Revier", "Auf Streife am Hafen", "B", "Bauer sucht Glück", "D"),
            texts(list).filter { it != "Anzeige" }.take(6))

        searchFor("bauer")
        assertEquals(listOf("B", "Bauer sucht Glück"), texts(list))
        tap("Bauer sucht Glück")
        // Tapping a show with a section id leads to the show pager, which receives the show's
        // section id 3102 in its arguments.
        waitFor { navController.currentDestination?.id == R.id.showPager }
        val args = AZSendersShowPagerFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!)
        assertEquals("3102", args.sectionHeaders!!.tvShow!!.sectionId)
        // The tapped show must also be recorded in the usage repository.
        assertTrue(runBlocking { RTLAppActivity.usageRepository.getAllShows().first() }.any { it.name == "Bauer sucht Glück" })
    }

    @Test
    fun aHighlightOpensOneTabPerPageWithSitePagesInWebViewsAndOthersAsLinkPages() {
        openChannels()
        activity.findViewById<ViewGroup>(R.id.wrapper_showlogos).getChildAt(0).performClick()
        // The first logo in the highlights wrapper opens a pager whose four tabs are the show's
        // own page and three more.
        waitFor { activity.findViewById<TabLayout>(R.id.az_senders_show_tab_navigation)?.tabCount == 4 }
        val tabs = activity.findViewById<TabLayout>(R.id.az_senders_show_tab_navigation)
        assertEquals(listOf("Kochduell am Herd", "Videos", "Sendetermine", "Ganze Folgen"),
            (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        // Swiping is disabled on the pager, so tabs are switched only by selecting them.
        assertFalse(activity.findViewById<ViewPager2>(R.id.az_senders_show_pager).isUserInputEnabled)

        val pages = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager
        // ViewPager2 tags its fragments "f" plus the item id; the fourth page's fragment exists
        // only after its tab is selected.
        waitFor { pages.findFragmentByTag("f0") != null }
        assertTrue(pages.findFragmentByTag("f0") is WebViewFragment)
        tabs.getTabAt(3)!!.select()
        waitFor { pages.findFragmentByTag("f3") != null }
        assertTrue(pages.findFragmentByTag("f3") is AZSendersExternalLinkFragment)
    }

    @Test
    fun showsStillLoadingWhenTheAppGoesToTheBackgroundAreListedWhenItReturns() {
        prepareStart()
        // Built here rather than by launchMain(): the controller stops and starts the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = main.get()
        idleUntil { RTLAppActivity.navigationDownloaded }
        // Network is cut after navigation is downloaded but before the channel section opens, so
        // the list's first load cannot succeed.
        useNoNetwork()
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.channelSection
        waitFor { activity.findViewById<View>(R.id.azSearchText) != null }

        // The activity is stopped, Wi-Fi returns and three seconds pass while it is stopped; the
        // list must still fill after it resumes.
        main.pause().stop()
        useWifi()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        main.start().resume()
        waitFor { list?.let { find(it, "Alltag im Revier") } != null }
    }

    @Test
    fun bannersLeadEveryThirdLetterAndALargeOneEndsTheList() {
        openChannels()
        // Letters A B D K M S T W: banners above A, K and T.
        assertEquals(listOf(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 2), viewTypes())
        // Banner rows give the fast scroller no letter.
        assertEquals("ABDKMSTW", activity.findViewById<FastScrollerView>(R.id.fastscroller).itemIndicators
            .joinToString("") { (it.first as FastScrollItemIndicator.Text).text })
    }

    @Test
    fun searchIgnoresCaseAndDropsBannersUntilTheClearIconRestoresAll() {
        openChannels()
        searchFor("STAR")
        // Matching ignores case: STAR leaves two show rows and no banner rows.
        assertEquals(listOf(0, 0), viewTypes())
        // An up event near the field's right edge hits the clear icon, which empties the search
        // and restores all 16 rows.
        val up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, search.right - 1f, 1f, 0)
        search.dispatchTouchEvent(up)
        assertEquals("", search.text.toString())
        assertEquals(16, viewTypes().size)
    }

    @Test
    fun showsWithoutSectionIdOpenAsArticlesAndOutsideLinksLeaveTheApp() {
        openChannels()
        searchFor("morgen")
        tap("Morgenmagazin live")
        // A show whose link points outside the app starts an activity with that URL as its data,
        // which the shadow records.
        assertEquals("https://www.streamapp.example/live/morgenmagazin", shadowOf(activity).nextStartedActivity.dataString)

        searchFor("hafen")
        tap("Auf Streife am Hafen")
        // getBackStackEntry throws while the article destination is absent, so runCatching turns
        // it into a condition to poll.
        waitFor { runCatching { navController.getBackStackEntry(R.id.articleFragment) }.isSuccess }
        navController.getBackStackEntry(R.id.articleFragment).arguments!!.run {
            // The show reaches the article destination with its ad zone and its web page as the
            // fallback URL.
            assertEquals("unterhaltung", getString("articleadzoneid"))
            assertEquals("https://www.videoapp.example/tv/auf-streife-am-hafen", getString("fallbackUrl"))
        }
    }
}
