package de.cyletra.vp2gen.model.bitmovin

import android.content.Context
import android.os.Handler

import com.bitmovin.analytics.BitmovinAnalyticsConfig
import com.bitmovin.analytics.exoplayer.ExoPlayerCollector
import com.google.android.exoplayer2.SimpleExoPlayer

import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.util.VideoPlayerUtils

/**
 * This class is responsible for handling all Bitmovin Eventing
 */
class BitmovinAnalytics(
    applicationContext: Context?,
    contentVideo: ContentVideo?,
    playerConfig: PlayerConfig?
) {

    internal val bitmovinAnalyticsConfig: BitmovinAnalyticsConfig
    private val exoPlayerCollector: ExoPlayerCollector
    private val handler: Handler
    internal var playerIsAttached: Boolean = false
        private set

    init {

        bitmovinAnalyticsConfig = BitmovinAnalyticsConfig(
            contentVideo?.trackingInfo?.bitmovinAnalyticsApiKey, applicationContext
        )
        // Requires a non-null context; a null one throws NullPointerException here, so the
        // collector and the remaining config fields are never set.
        handler = Handler(applicationContext?.mainLooper!!)
        exoPlayerCollector = ExoPlayerCollector(bitmovinAnalyticsConfig)
        bitmovinAnalyticsConfig.videoId = contentVideo?.metadata?.id
        // A null source URI becomes the string "null", which matches no host, so the provider ends
        // up empty.
        bitmovinAnalyticsConfig.cdnProvider =
                getCDNProviderFromVideoUrl(contentVideo?.sources?.uri.toString())
        bitmovinAnalyticsConfig.setCustomData2(playerConfig?.appName)
        bitmovinAnalyticsConfig.setCustomData3(buildVersionString(applicationContext))
        // Read from playerConfig's own content video, not the constructor's; any null link counts
        // as not live.
        bitmovinAnalyticsConfig.setIsLive(
            playerConfig?.contentVideo?.metadata?.isLivestream?: false)
        // The custom user id is left untouched when no personalisation id is given.
        playerConfig?.personalisationId?.let {
            bitmovinAnalyticsConfig.setCustomUserId(it)
        }
    }


    /**
     * Attaches the given player to the Bitmovin analytics collector.
     *
     * @param player the player instance to collect analytics for.
     */
    fun attachPlayer(player: SimpleExoPlayer) {
        // Make sure playback operations are executed on the main thread.
        handler.post {
            exoPlayerCollector.attachPlayer(player)
            // Set only once the posted block runs on the main thread, so a read right after
            // attachPlayer returns may still see false.
            playerIsAttached = true
        }

    }

    /**
     * Detaches the player.
     */
    fun detachPlayer() {
        // Runs on the calling thread, not through the handler; an attach still queued on the
        // handler runs afterwards and sets the flag back to true.
        exoPlayerCollector.detachPlayer()
        playerIsAttached = false
    }

    private fun getCDNProviderFromVideoUrl(videoUrl: String): String {
        // The first matching host substring wins; unrecognised URLs give an empty provider.
        return when {
            videoUrl.contains("-a.akamaihd.net") -> "akamai"
            videoUrl.contains(".secure.footprint.net") -> "level3"
            else -> ""
        }
    }

    /**
     * Builds a version string from the app's version name.
     * @param applicationContext the application context
     * @return the app's version name, or an empty string if no context is given
     */
    internal fun buildVersionString(applicationContext: Context?): String {
        if (applicationContext == null) return ""
        val packageName = applicationContext.packageName
        return VideoPlayerUtils.getAppVersionName(applicationContext, packageName)
    }

}
