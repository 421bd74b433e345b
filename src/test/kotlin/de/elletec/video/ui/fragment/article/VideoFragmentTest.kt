/*
 * Drives an article's intro video from teaser tap to fullscreen and back, under Robolectric on a
 * 400dp by 3000dp screen. The test opens the article destination in a nav host and clicks the
 * teaser, then answers the ad engine with "no ad" until the player loads the server's manifest. It
 * then checks the inline size, the play/pause toggle and the move into and out of the fullscreen
 * container. A new server exists per test instance and is closed after each test.
 */
package de.elletec.video.ui.fragment.article

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import de.cyletra.vp2gen.ui.PlayerFragment
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.answerAdEngineWithNoAd
import de.elletec.video.idleUntil
import de.elletec.video.openInNavHost
import de.elletec.video.useWifi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class VideoFragmentTest {

    private val server = ContentServer()

    @After
    fun tearDown() = server.close()

    /** Answers the ad engine's calls with "no ad" until [done] holds. */
    private fun answerAdCallsWithNoAd(playerFragment: PlayerFragment, done: () -> Boolean) {
        // The controller and its sequencer appear asynchronously, so answering only starts once
        // the sequencer exists.
        idleUntil(WAIT) { playerFragment.smartclipController?.sequencer != null }
        // The same set is passed to every polling round, so whatever answerAdEngineWithNoAd
        // records in it carries over between rounds.
        val answered = mutableSetOf<Any>()
        idleUntil(WAIT) {
            answerAdEngineWithNoAd(playerFragment, answered)
            // Each round advances the main looper's clock by 50 ms so delayed work posted by the
            // player or ad engine can run before done is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()
        }
    }

    @Test
    fun articleVideoPlaysAfterAnEmptyPreRollAndItsControlsPauseResumeAndSwitchToFullscreen() {
        // The app must be pointed at the server and on Wi-Fi before the nav host is opened, since
        // the article loads during opening.
        server.useForApp()
        useWifi()
        val host = openInNavHost(R.xml.articlenavigation, R.id.articleFragment, ArticleFragmentArgs("news", null, "500111").toBundle())
        val root = host.requireView()
        idleUntil(WAIT) { root.findViewById<View>(R.id.article_intro_video_container)?.isShown == true }
        val teaser = root.findViewById<View>(R.id.article_intro_video_container)
        teaser.performClick()

        // VideoFragment sits two fragment managers deep: under the nav host's primary fragment,
        // the article, which hosts it by tag.
        val video = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("VideoFragment")!!
        val playerFragment = video.childFragmentManager.findFragmentByTag("PlayerFragment") as PlayerFragment
        val source = Uri.parse("${server.baseUrl}video/700111.mpd")
        // Playback of the content counts as reached only when the current item's URI equals the
        // server's manifest URL for 700111.
        answerAdCallsWithNoAd(playerFragment) { playerFragment.player?.currentMediaItem?.playbackProperties?.uri == source }
        val player = playerFragment.player!!
        assertTrue(player.playWhenReady)
        // The inline player takes the teaser's width in 16:9.
        val videoRoot = playerFragment.playerViewFragment!!.videoRootView!!
        // Height is derived by integer division, for example a 1000 px wide teaser gives 1000 to
        // 562.
        assertEquals(teaser.width to teaser.width * 9 / 16, videoRoot.width to videoRoot.height)

        // A tap on the player shows its controls.
        idleUntil(WAIT) { playerFragment.playerViewFragment!!.videoRootView!!.performClick(); video.requireView().findViewById<View>(R.id.btnPlay) != null }
        val play = video.requireView().findViewById<View>(R.id.btnPlay)
        // The same button toggles, so one click clears playWhenReady and the next sets it again.
        play.performClick()
        assertFalse(player.playWhenReady)
        play.performClick()
        assertTrue(player.playWhenReady)

        // The fullscreen button moves the player into the article's fullscreen container; back returns it to the teaser.
        val fullScreen = root.findViewById<View>(R.id.articleFullScreenContainer)
        video.requireView().findViewById<View>(R.id.btnFullScreenMode).performClick()
        assertEquals(View.VISIBLE, fullScreen.visibility)
        // The grandparent of the video fragment's view is the container it was moved into, first
        // the fullscreen container, then the teaser.
        assertSame(fullScreen, video.requireView().parent.parent)
        (host.requireActivity() as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, fullScreen.visibility)
        assertSame(teaser, video.requireView().parent.parent)
    }
}
