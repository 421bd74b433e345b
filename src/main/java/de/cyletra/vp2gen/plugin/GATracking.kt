package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.analytics.PlayerAnalytics
import de.cyletra.vp2gen.broker.condition.Bumper
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.Not
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.VideoChanged
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State

/**
 * Google Analytics events of a content video: "start" when the content (not an ad or bumper)
 * comes into the player, then "25", "50", "75" and "complete" (97 %) as playback passes them.
 * Each is sent once, in category "video", labelled with the video's title and valued with the
 * position in seconds; the player config's comment map goes along as custom dimensions.
 */
object GATracking {
    private const val CATEGORY = "video"
    private const val COMPLETE_PERCENT = 97
    private val QUARTILES = listOf(25, 50, 75)

    fun register(playerConfig: PlayerConfig, playerAnalytics: PlayerAnalytics, pluginBroker: PluginBroker) {
        pluginBroker.schedule(Event(playerConfig, playerAnalytics, "start"))
            .once()
            .on(VideoChanged())
            .onlyIf(Content(), Not(Bumper()))

        QUARTILES.forEach { percent ->
            pluginBroker.schedule(Event(playerConfig, playerAnalytics, percent.toString()))
                .once()
                .on(Percent().atLeast(percent))
                .onlyIf(Content(), Playing())
        }

        pluginBroker.schedule(Event(playerConfig, playerAnalytics, "complete"))
            .once()
            .on(Percent().atLeast(COMPLETE_PERCENT))
            .onlyIf(Content(), Playing())
    }

    private class Event(
        private val playerConfig: PlayerConfig,
        private val playerAnalytics: PlayerAnalytics,
        private val action: String
    ) : AbstractPlugin() {
        override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
            playerAnalytics.setCustomDimensions(playerConfig.analyticsConfig.commentMap ?: emptyMap())
            playerAnalytics.sendEvent(
                CATEGORY,
                action,
                playerConfig.contentVideo.metadata.title,
                ((state?.currentPosition ?: 0) / 1000).toInt()
            )
            finished()
        }
    }
}
