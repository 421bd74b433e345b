/*
 * Exercises the video centre tab of the main activity under Robolectric with a local content
 * server. Helpers find the centre fragment from its tab bar, the playing video id from its shared
 * view model, and the player fragment nested in the centre's VideoFragment; each is looked up
 * again on every access because fragments come and go during a test. Text is found by walking the
 * pager's view tree, and a tap goes to the nearest clickable ancestor. Tests cover the playlist
 * tabs and tapped playback, recovery after a failed playlist load, and the chain of auto-played
 * videos with their pre-rolls.
 */
package de.elletec.video.ui.fragment.videocentre

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import de.cyletra.vp2gen.ui.PlayerFragment
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.idleUntil
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import de.elletec.video.launchMain
import de.elletec.video.useNoNetwork
import de.elletec.video.useWifi
import de.elletec.video.ui.activity.MainActivity
import de.elletec.video.ui.fragment.article.VideoFragment
import de.elletec.video.viewmodels.VideoCentreCategoriesViewModel
import de.elletec.video.viewmodels.VideoCentreSharedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoCentreFragmentTest {

    private val server = ContentServer()
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.close()

    /**
     * findFragment walks up from the tab bar view to the fragment owning it, so it works only once
     * that view is attached.
     */
    private val centre get() = FragmentManager.findFragment<VideoCentreFragment>(activity.findViewById(R.id.video_centre_tab_navigation))
    private val playingVideoId get() = ViewModelProvider(centre)[VideoCentreSharedViewModel::class.java].getPlayingVideo().value?.id
    /**
     * Two levels of child fragments: the centre holds the VideoFragment, which holds the player;
     * the safe calls and the nullable cast give null when either is missing.
     */
    private val player get() = centre.childFragmentManager.findFragmentByTag("VideoFragment")
        ?.childFragmentManager?.findFragmentByTag("PlayerFragment") as PlayerFragment?

    private fun find(view: View, text: String): View? = when {
        // Only shown TextViews whose text matches exactly count, and the first one in depth-first
        // order wins.
        view is TextView && view.isShown && view.text == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(text: String) {
        var view = find(activity.findViewById(R.id.video_centre_pager), text)
        // The title itself may not be clickable, so the walk climbs to the first clickable
        // ancestor; the !! fails the test when no text or clickable ancestor is found.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun tapPlayerArea() = activity.findViewById<View>(R.id.video_centre_media_container).performClick()

    /** Waits until the player has started: the pre-roll when it plays one (the answer), else the content. */
    private fun started(): Boolean {
        idleUntil { player?.let { it.state.isAdPlaying || it.player?.currentMediaItem != null } == true }
        return player!!.state.isAdPlaying
    }

    private fun openVideoCentre() {
        server.useForReturningUser()
        activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.videoCentreSection
        // Three tabs are awaited, one per playlist served, before any test touches the pager.
        idleUntil { activity.findViewById<TabLayout>(R.id.video_centre_tab_navigation)?.tabCount == 3 }
    }

    @Test
    fun playlistsAreTabsAndThePlayerAreaPlaysTheTappedVideo() {
        openVideoCentre()
        // Row titles arrive after the tabs, so the test waits for a known title of the first tab.
        idleUntil { find(activity.findViewById(R.id.video_centre_pager), "Sturmtief: Bilder aus dem Norden") != null }
        val tabs = activity.findViewById<TabLayout>(R.id.video_centre_tab_navigation)
        assertEquals(listOf("Nachrichten", "Sport", "Unterhaltung"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // The player area starts the tab's first video; a tapped row plays its own video.
        tapPlayerArea()
        started()
        // Only the path is compared, so the server's host and port do not matter.
        assertEquals("/video/700111.mpd", player!!.player!!.currentMediaItem!!.playbackProperties!!.uri.path)
        // ViewPager2 tags its pages f0, f1, …; the third row lies below the fold.
        centre.childFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.videoCentreRecyclerView).scrollToPosition(2)
        idleUntil { find(activity.findViewById(R.id.video_centre_pager), "Pinguin-Küken im Zoo") != null }
        tap("Pinguin-Küken im Zoo")
        // Loading is asynchronous, so the switch to the tapped row's media item is awaited by its
        // path.
        idleUntil { player?.player?.currentMediaItem?.playbackProperties?.uri?.path == "/video/700112.mpd" }
        idleUntil { find(activity.findViewById(R.id.video_centre_pager), "Läuft gerade") != null }
    }

    @Test
    fun playlistsLoadedAgainAfterAnErrorStillPlayATappedVideoOnce() {
        server.useForReturningUser()
        activity = launchMain()
        // Waiting for the navigation data first means the network cut below affects only the video
        // centre's own loading.
        idleUntil { RTLAppActivity.navigationDownloaded }
        useNoNetwork()
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.videoCentreSection
        idleUntil { activity.findViewById<View>(R.id.video_centre_tab_navigation) != null }
        // Back online, the screen's retry loads the playlists; a second retry delivers them again.
        useWifi()
        idleUntil { activity.findViewById<TabLayout>(R.id.video_centre_tab_navigation).tabCount == 3 }
        val categories = ViewModelProvider(centre)[VideoCentreCategoriesViewModel::class.java]
        var deliveries = 0
        // observeForever hands over the list already loaded at once, which is the first count, so
        // a count of two means the retry delivered again.
        categories.getCategories().observeForever { deliveries++ }
        categories.retry()
        idleUntil { deliveries == 2 }

        // The pager is rebuilt for the second delivery, so the second row is scrolled to until the new list shows it.
        idleUntil {
            // The fragment and its view may be missing while the pager rebuilds, hence the safe
            // calls, and the scroll is repeated on every poll.
            centre.childFragmentManager.findFragmentByTag("f0")?.view
                ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.videoCentreRecyclerView)?.scrollToPosition(1)
            find(activity.findViewById(R.id.video_centre_pager), "Glatteis: So fahren Sie sicher") != null
        }
        tap("Glatteis: So fahren Sie sicher")
        // Played once, it is the session's first video, which has no pre-roll.
        assertEquals(false, started())
        // The playing id is the tapped row's, not the first video of the list.
        assertEquals("700115", playingVideoId)
    }

    @Test
    fun anEndedVideoPlaysTheNextOfItsTabWithAPreRollOnEveryFourthVideo() {
        openVideoCentre()
        // Index 2 is the third playlist tab.
        activity.findViewById<TabLayout>(R.id.video_centre_tab_navigation).getTabAt(2)!!.select()
        idleUntil { find(activity.findViewById(R.id.video_centre_pager), "Kochduell am Herd: Trailer zum Finale") != null }

        tapPlayerArea()
        val played = mutableListOf<Pair<String?, Boolean>>()
        repeat(5) {
            played += playingVideoId to started()
            // What VideoFragment tells its host when the player reaches its end
            (VideoFragment::class.java.getDeclaredField("articleVideoCentreListeners").apply { isAccessible = true }
                .get(null) as ArticleVideoCentreListeners).removeVideoPlayerInstance(true)
        }
        // Pre-rolls fall on the second start here and on the sixth below, four starts apart.
        assertEquals(
            listOf("700311" to false, "700303" to true, "700305" to false, "700315" to false, "700411" to false),
            played
        )
        // The playlist has ended: the player is gone, and the next start, the sixth video, has a pre-roll again.
        assertEquals(null, centre.childFragmentManager.findFragmentByTag("VideoFragment"))
        assertEquals(null, playingVideoId)
        tapPlayerArea()
        // A new start begins again at the tab's first video.
        assertEquals("700311", playingVideoId)
        assertNotNull(player)
        assertEquals(true, started())
    }
}
