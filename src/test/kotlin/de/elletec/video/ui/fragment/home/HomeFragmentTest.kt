/*
 * Launches the main activity as a returning user and checks the home tab bar: the start page
 * followed by four category tabs. The first page must be a HomeWebViewFragment. Selecting the
 * Sport tab must resume a CategoryArticlesFragment whose pager shows a known headline.
 */
package de.elletec.video.ui.fragment.home

import com.google.android.material.tabs.TabLayout
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.texts
import de.elletec.video.ui.fragment.categories.CategoryArticlesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val server = ContentServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun homeShowsTheStartPageThenOneTabPerCategory() {
        server.useForReturningUser()
        val activity = launchMain()
        // Tabs appear only after loading, so the test polls for exactly five before reading their
        // labels.
        idleUntil { activity.findViewById<TabLayout>(R.id.home_tab_navigation)?.tabCount == 5 }
        val tabs = activity.findViewById<TabLayout>(R.id.home_tab_navigation)
        assertEquals(listOf("Home", "Nachrichten", "Sport", "Unterhaltung", "Ratgeber"), (0 until 5).map { tabs.getTabAt(it)!!.text })
        // The home fragment is the primary fragment of the activity's primary nav host.
        val home = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        assertEquals(HomeWebViewFragment::class.java, home.childFragmentManager.fragments.first()::class.java)

        tabs.getTabAt(2)!!.select()
        // Only the resumed article fragment counts, so one that was merely created for the tab
        // does not satisfy the wait.
        idleUntil { home.childFragmentManager.fragments.any { it is CategoryArticlesFragment && it.isResumed } }
        idleUntil { texts(activity.findViewById(R.id.home_view_pager)).contains("Saisonfinale unter Flutlicht") }
    }
}
