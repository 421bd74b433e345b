/*
 * Robolectric test of a preroll answered with no ad. A PlayerFragment with ads enabled is added to
 * a FragmentActivity beside its PlayerViewFragment and started. The ad engine lives in a WebView,
 * so the test answers each new evaluated call itself until the finish listener fires. The checks
 * then cover the first call, the sequencer state, the fragment's ad flag and the content item
 * loaded into the player.
 */
package de.cyletra.vp2gen.ui

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.TrackingInfo
import de.cyletra.vp2gen.smartclip.AdCallConfig
import de.cyletra.vp2gen.smartclip.AdPlayoutFinishListener
import de.cyletra.vp2gen.smartclip.SmartclipConfig

import java.net.URI
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerState
import tv.spotx.smartclientandroid.lib.smartcorefacade.SmartCoreFacadeImpl
import tv.spotx.smartclientandroid.lib.smartcorefacade.WebViewController

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerFragmentTest {

    @Test
    fun preRollAnsweredWithNoAdHandsOverToTheContentAndPlaysIt() {
        val activityController = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = activityController.get()
        // The container needs a generated id so the view fragment can be added into it by id.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val playerViewFragment = PlayerViewFragment()
        // commitNow attaches the fragment at once, before PlayerFragment is built around it.
        activity.supportFragmentManager.beginTransaction().add(container.id, playerViewFragment).commitNow()

        // Raised by the finish listener; the answering loop stops as soon as it is non-zero.
        var adPlayoutsFinished = 0
        val smartclipConfig = SmartclipConfig(
            adCallConfig = AdCallConfig(hashMapOf("type" to "vast4")),
            adSeperator = emptyMap(),
            desiredBitrate = 300,
            adPlayoutFinishListener = object : AdPlayoutFinishListener {
                override fun onAdPlayoutFinished() {
                    adPlayoutsFinished++
                }
            }
        )
        val contentVideo = ContentVideo(
            ContentVideo.Metadata("v1", "Title", "", "rtl", 60, false),
            ContentVideo.Sources(URI.create(CONTENT_URL), CONTENT_URL, CONTENT_URL),
            ContentVideo.Timestamps(0, 0, 0, 0),
            TrackingInfo()
        )
        val playerConfig = PlayerConfig(
            contentVideo,
            withAds = true,
            smartclipConfig = smartclipConfig,
            withDisabledAudioLanguage = false,
            analyticsConfig = PlayerConfig.AnalyticsConfig(
                userId = "na", userStatus = "na", loginStatus = "na", buildVersion = "test",
                videoQuality = "na", userPayStatus = "na", userProfileId = "na"
            )
        )
        val playerFragment = PlayerFragment.buildPlayerFragment(PluginBroker(), contentVideo, playerConfig, playerViewFragment)
        activity.supportFragmentManager.beginTransaction().add(playerFragment, "PlayerFragment").commitNow()

        playerFragment.startPlayer()

        // Robolectric's WebView runs no JavaScript, so this loop answers the ad engine's calls the
        // way the stand-in FacadeBase.js does: every ad request gets an AdError ("no ad").
        val sequencer = playerFragment.smartclipController!!.sequencer!!
        // The dispatcher is cast to SmartCoreFacadeImpl to reach onEventCallback and its
        // JavaScript proxy; the WebView inside that proxy is a private field, so it is read by
        // reflection.
        val facade = sequencer.sequencerDelegate.coreCommandDispatcher as SmartCoreFacadeImpl
        val webView = WebViewController::class.java.getDeclaredField("webView")
            .apply { isAccessible = true }
            .get(facade.javaScriptProxy) as WebView
        val scripts = mutableListOf<String>()
        // The shadow keeps returning the callback of the last evaluated call, so a call is
        // answered only when a callback not seen before appears.
        var answered: ValueCallback<String>? = null
        // At most 600 rounds, each advancing the main looper 50 ms, so up to 30 s of looper time;
        // the 5 ms real sleep lets background threads post back.
        for (step in 0 until 600) {
            if (adPlayoutsFinished > 0) break
            val shadowWebView = shadowOf(webView)
            val callback = shadowWebView.lastEvaluatedJavascriptCallback
            if (callback != null && callback !== answered) {
                answered = callback
                val script = shadowWebView.lastEvaluatedJavascript
                scripts += script
                // A playAdWithURL call first gets an AdError event, so the engine learns there is
                // no ad before its callback returns.
                if (script.startsWith("playAdWithURL")) {
                    facade.onEventCallback(NO_AD_EVENT)
                }
                callback.onReceiveValue(
                    when {
                        // evaluateJavascript hands back a JSON-encoded result, so a string result
                        // arrives in quotes with its inner quotes escaped.
                        script.startsWith("getAdInfo") -> "\"{\\\"errorCode\\\":303}\""
                        script.startsWith("hasClickThrough") -> "false"
                        else -> "null"
                    }
                )
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }

        assertEquals(1, adPlayoutsFinished)
        // The first call requests the preroll tag: the config's single parameter plus sz=pre, in
        // key order.
        assertTrue(scripts.first().startsWith("playAdWithURL('https://ad.smartclip.example/select?sz=pre&type=vast4'"))
        // After the no-ad answer the sequencer has moved on to loading the content, and the player
        // holds the content URL with playWhenReady set.
        assertEquals(SequencerState.LoadingContent, sequencer.state)
        assertFalse(playerFragment.state.isAdPlaying)
        val player = playerFragment.player!!
        assertEquals(Uri.parse(CONTENT_URL), player.currentMediaItem?.playbackProperties?.uri)
        assertTrue(player.playWhenReady)

        // Ends the activity's lifecycle after the checks.
        activityController.pause().stop().destroy()
    }

    private companion object {
        const val CONTENT_URL = "http://localhost:9/video.mpd"
        const val NO_AD_EVENT = """{"type":"AdError","issuer":"stand-in","timestamp":"2024-05-01T12:00:00.000Z"}"""
    }
}
