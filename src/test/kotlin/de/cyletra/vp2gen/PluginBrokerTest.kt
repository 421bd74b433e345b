/*
 * Robolectric tests of PluginBroker scheduling. Plugins are scheduled as once or recurring, with a
 * trigger and conditions. execute is then called by hand with a State, and the run counts show
 * which plugins fired. Each test builds a real ExoPlayer for the VideoPlayer and releases it at
 * the end.
 */
package de.cyletra.vp2gen

import android.app.Application

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import de.cyletra.vp2gen.PluginBroker.When.ConditionTime
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.broker.trigger.DwellSecond
import de.cyletra.vp2gen.broker.trigger.EverySecond
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.plugin.AbstractPlugin

import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PluginBrokerTest {

    /**
     * Counts its runs and ignores the player, state and reason passed in.
     */
    private class CountingPlugin : AbstractPlugin() {
        var runs = 0

        override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
            runs++
        }
    }

    @Test
    fun runsPluginsOnTheirTriggerWhileTheirConditionsHoldAndOnceOnlyOnce() {
        val context = RuntimeEnvironment.getApplication()
        val exoPlayer = SimpleExoPlayer.Builder(context).build()
        val videoPlayer = VideoPlayer(exoPlayer, PlayerView(context))
        val broker = PluginBroker()
        val firstBeat = CountingPlugin()
        val everyPlayingSecond = CountingPlugin()
        // DwellSecond().anyOf(2) fits the dwellTime of 2 set below, so only the conditions and
        // once() decide whether this plugin runs.
        broker.schedule(firstBeat).once().on(DwellSecond().anyOf(2)).onlyIf(Content())
        broker.schedule(everyPlayingSecond).recurring().on(EverySecond()).onlyIf(Playing())
        val state = State().apply {
            isAdPlaying = true
            this.state = State.State.PAUSED
            dwellTime = 2
        }
        // One simulated second: EverySecond, then DwellSecond, both with the same player and
        // state.
        val tick = {
            broker.execute(ConditionTime.ON, EverySecond(), videoPlayer, state)
            broker.execute(ConditionTime.ON, DwellSecond(), videoPlayer, state)
        }

        // With an ad playing and the player paused, neither plugin runs on the first tick.
        tick()
        assertEquals(0, firstBeat.runs)
        assertEquals(0, everyPlayingSecond.runs)

        state.isAdPlaying = false
        state.state = State.State.PLAYING
        // Two ticks with content playing: the once plugin runs only on the first, giving 1, and
        // the recurring one runs on both, giving 2.
        tick()
        tick()
        assertEquals(1, firstBeat.runs)
        assertEquals(2, everyPlayingSecond.runs)

        exoPlayer.release()
    }

    @Test
    fun anExecutorSkippedForItsTriggerStateCountsDownTheLatch() {
        val context = RuntimeEnvironment.getApplication()
        val exoPlayer = SimpleExoPlayer.Builder(context).build()
        val broker = PluginBroker()
        // A trigger of dwell second 5 against a dwellTime of 2 skips this executor; the latch must
        // still reach zero so that a caller waiting on it is not left blocked.
        broker.schedule(CountingPlugin()).recurring().on(DwellSecond().anyOf(5)).onlyIf()
        val latch = CountDownLatch(1)

        broker.execute(latch, ConditionTime.ON, DwellSecond(), VideoPlayer(exoPlayer, PlayerView(context)), State().apply { dwellTime = 2 })

        assertEquals(0, latch.count)
        exoPlayer.release()
    }
}
