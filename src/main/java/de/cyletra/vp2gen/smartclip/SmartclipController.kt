/*
 * Runs SmartClip instream ads around ExoPlayer content by building an SxSequencer and serving as
 * its player delegate. startAdvertising must be called first, and it creates the sequencer only if
 * the PlayerView has both an overlay frame layout and a video surface view. The sequencer then
 * calls back into showAd, showContent, setPlaybackActive and onNewAdInfo. The actual switch
 * between ad and content playback goes through SxSequencerListener. The content window and
 * position are saved when an ad interrupts content so playback can return there.
 */
package de.cyletra.vp2gen.smartclip

import android.net.Uri

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.interfaces.AdDialogDecisionListener
import de.cyletra.vp2gen.interfaces.SxSequencerListener
import de.cyletra.vp2gen.model.SmartclipAdCallBuilder

import kotlinx.coroutines.runBlocking

import timber.log.Timber

import tv.spotx.smartclientandroid.lib.SxSequencer
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoEventType
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxVariant
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerRelativePosition
import tv.spotx.smartclientandroid.lib.instream.SxInstreamPlayerDelegate
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.toGone

class SmartclipController(
    private val smartclipConfig: SmartclipConfig,
    private val playerView: PlayerView?,
    private val simpleExoPlayer: SimpleExoPlayer?,
    private val sxSequencerListener: SxSequencerListener,
    private val onNewAdInfoCallback: ((SxAdInfo?) -> Unit)?
) : SxInstreamPlayerDelegate {

    /**
     * Stays null until initSequencer finds both views, so without them no ads play at all.
     */
    internal var sequencer: SxSequencer? = null

    private var lastAdInfo: SxAdInfo? = null

    // content window and position saved when an ad interrupts the content
    private var windowIndex: Int? = null
    private var position: Long? = null
    /**
     * Starts false, so if the first ad comes before any content, windowIndex and position stay
     * null and are passed on as null.
     */
    private var isShowingContent = false

    fun startAdvertising() {
        initSequencer()
    }

    private fun initSequencer() {
        val contentLayout = playerView?.overlayFrameLayout
        val contentVideoView = playerView?.videoSurfaceView
        if (contentLayout != null && contentVideoView != null) {
            sequencer =
                SxSequencer(
                    this,
                    contentVideoView,
                    contentLayout,
                    listOf(createAdSlot(0.0)),
                    getConfiguration()
                )
            sequencer?.playWhenReady = true
        }
    }

    private fun createAdSlot(playTime: Double): SxSequencerAdSlot {
        val vmapAdTag = createAdTag(smartclipConfig.adCallConfig, AdType.PREROLL)

        // Missing keys give null.
        val opener = smartclipConfig.adSeperator[AdSeparatorType.OPENER]
        val closer = smartclipConfig.adSeperator[AdSeparatorType.CLOSER]
        val bumperUrl = smartclipConfig.adSeperator[AdSeparatorType.BUMPER_URL]
        return SxSequencerAdSlot(
            adTag = vmapAdTag,
            position = SxSequencerRelativePosition(playTime),
            opener = opener,
            closer = closer,
            bumper = bumperUrl
        )
    }

    override suspend fun onNewAdInfo(adInfo: SxAdInfo) {
        Timber.d("$adInfo")
        lastAdInfo = adInfo

        // to start content, if not possible to load ad
        if (adInfo.header?.type == SxAdInfoEventType.ON_AD_ERROR) {
            if (adInfo.variant == SxVariant.BUMPER) {
                runBlocking { showContent() }
            }
        }

        if (adInfo.header?.type == SxAdInfoEventType.ON_AD_SKIPPED) {
            sxSequencerListener.trackSkipAd()
        }
        // The callback sees every ad info before the library's default handling runs.
        onNewAdInfoCallback?.invoke(adInfo)
        super.onNewAdInfo(adInfo)
    }

    private fun getConfiguration(): SxConfiguration {
        return SxConfiguration.INSTREAM.apply {
            layoutConfiguration =
                SxLayoutConfiguration(
                    width = -1,
                    height = 0,
                    orientation = SxLayoutConfiguration.SxOrientation.HORIZONTAL
                )
            desiredBitrate = smartclipConfig.desiredBitrate

            // Receives this same configuration object and sets the skip fields on it directly.
            showSkipAdButton(
                isPremiumPlus = smartclipConfig.isPremiumPlus,
                allowSkipAd = smartclipConfig.allowSkipAd,
                isSmartTV = smartclipConfig.isSmartTV,
                sxConfiguration = this
            )

            showMuteToggleButton = false

            progressBarStyle = R.style.Smartlclip_ProgressbarStyle

            // Returns true at once, while the user's choice arrives later. Visiting the advertiser
            // passes true, and cancel and continue both pass false. If onAdClickListener is null,
            // the callback is never invoked.
            clickThroughListener = { callback: (Boolean) -> Unit ->
                smartclipConfig.onAdClickListener?.onAdClick(
                    object : AdDialogDecisionListener {
                        override fun onVisitAdvertiserClicked() {
                            callback(true)
                        }

                        override fun onCancelVideoClicked() {
                            callback(false)
                        }

                        override fun onContinueVideoClicked() {
                            callback(false)
                        }
                    }
                )
                true
            }
        }
    }

    private fun createAdTag(
        adCallConfig: AdCallConfig,
        adType: AdType
    ): String {
        return SmartclipAdCallBuilder(adCallConfig).getAdCall(adType)
    }

    private fun showSkipAdButton(
        isPremiumPlus: Boolean,
        allowSkipAd: Boolean,
        isSmartTV: Boolean,
        sxConfiguration: SxConfiguration
    ) {
        // allowAdSkipping is always set from allowSkipAd. For example, premium plus with skipping
        // allowed on a smart TV enables skipping but keeps the library's default duration, text
        // and style.
        sxConfiguration.allowAdSkipping = allowSkipAd
        // The custom skip button with a duration of 1 applies only to premium plus, skip allowed,
        // and not a smart TV.
        if (isPremiumPlus && allowSkipAd && !isSmartTV) {
            sxConfiguration.skipAdDuration = 1
            sxConfiguration.skipButtonText = R.string.skip_intro
            sxConfiguration.skipButtonStyle = R.style.SkipButton
        }
    }

    override val currentVideoDuration: Long?
        get() = simpleExoPlayer?.duration

    override val currentVideoPosition: Long?
        get() = simpleExoPlayer?.currentPosition

    /**
     * Reports muted only when a player exists and its volume is exactly 0f. The setter switches
     * between 0f and 1f, so any other volume level is lost after a mute and unmute.
     */
    override var mute: Boolean
        get() = simpleExoPlayer != null && simpleExoPlayer?.volume == 0f

        set(mute) {
            if (simpleExoPlayer != null) {
                simpleExoPlayer?.volume = if (mute) 0f else 1f
            }
        }

    override suspend fun setPlaybackActive(active: Boolean) {
        simpleExoPlayer?.playWhenReady = active
    }

    override suspend fun showAd(videoUrl: String) {
        val uri = videoUrl.toUri()
        if (uri != null) {
            // The position is saved only when leaving content, so ads played back to back do not
            // overwrite the content spot with ad positions.
            if (isShowingContent) {
                windowIndex = simpleExoPlayer?.currentWindowIndex
                position = simpleExoPlayer?.currentPosition
            }
            isShowingContent = false
            // position and windowIndex still hold the last content spot, even if no content played
            // in between.
            sxSequencerListener.playAd(videoUrl, position, windowIndex)
        }
    }

    override suspend fun showContent() {
        onNewAdInfoCallback?.invoke(null)
        isShowingContent = true
        // Only the window index is passed, not the saved position.
        sxSequencerListener.playContent(windowIndex)
    }

    private fun String?.toUri(): Uri? = this?.let { Uri.parse(it) }

    override suspend fun sequenceFinished() {
        // Hides the player view once every slot has been handled; asUnit discards the result.
        playerView?.toGone().asUnit()
    }
}
