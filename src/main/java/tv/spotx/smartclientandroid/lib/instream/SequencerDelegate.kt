/*
 * Adapts the ad slot base class to a player supplied by the host through SxInstreamPlayerDelegate.
 * Ad clip requests, slot completion and ad errors become SequencerEvents on the sequencer.
 * Playback, seeking, mute, layout and ad URLs are forwarded to the player. Position, duration and
 * the play flag are derived from the sequencer's state, so they read -1 or false unless an ad is
 * showing. onContentRequested resets the request flags and hides the overlay for the next ad
 * request.
 */
package tv.spotx.smartclientandroid.lib.instream

import android.content.Context
import android.view.View
import android.view.ViewGroup

import tv.spotx.smartclientandroid.lib.SxSequencer
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoEventType
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerEvent
import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerState
import tv.spotx.smartclientandroid.lib.smartcorefacade.SxAdSlotDelegate
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute

/**
 * SxAdSlotDelegate used for the SDK sequencer
 */
internal class SequencerDelegate(
    private val sequencer: SxSequencer,
    private val delegate: SxInstreamPlayerDelegate,
    videoSurfaceView: View,
    overlayContainer: ViewGroup
) : SxAdSlotDelegate(
    videoSurfaceView,
    overlayContainer,
) {
    init {
        // delegate ad infos to dedicated delegate
        adInfoListener = { adInfo ->
            this.delegate.onNewAdInfo(adInfo)
        }
    }

    /**
     * Every value is stored in the base class first; only an ON_AD_ERROR header also raises
     * ErrorEvent, and a null info or header type raises nothing.
     */
    override var adInfo: SxAdInfo?
        get() = super.adInfo
        set(value) {
            super.adInfo = value
            value?.header?.type?.let { type ->
                when (type) {
                    SxAdInfoEventType.ON_AD_ERROR -> {
                        // notify error
                        sequencer.event = SequencerEvent.ErrorEvent
                    }
                    else -> Unit
                }
            }
        }

    /** track if an ad or its underlying video is currently playing */
    private val adIsActive: Boolean
        get() = sequencer.state == SequencerState.ShowingAd
            || sequencer.state == SequencerState.ShowingAdPaused

    internal fun onContentRequested() {
        initialAdRequestComing = true
        clickThroughListeningRequested = false
        // hide the ad overlay and toggle a muted overlay back to unmuted
        adOverlayContainer.isVisible = false
        if (mute) {
            adOverlayContainer.onToggleMute()
        }
    }

    override suspend fun applyLayoutConfiguration(context: Context, configuration: SxLayoutConfiguration) {
        delegate.applyLayoutConfiguration(configuration)
    }

    override fun onAdTagLoaded(usesAutoPlay: Boolean) {
        super.onAdTagLoaded(usesAutoPlay)
        // start, if necessary
        if (usesAutoPlay) {
            execute { coreCommandDispatcher.startAdSlot() }
        }
    }

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean) {
        // The sequencer receives the requested clip before the base class loads it and before the
        // player is asked to show the URL.
        sequencer.event = SequencerEvent.AdClipRequested(url, autoPlay, disableSeeking)
        super.load(url, autoPlay, disableSeeking)
        delegate.showAd(url)
    }

    override fun onAdSlotComplete() {
        super.onAdSlotComplete()
        // The overlay is hidden before AdFinishedPlayback is raised on the sequencer.
        adOverlayContainer.isVisible = false
        // notify the ad has finished playing
        sequencer.event = SequencerEvent.AdFinishedPlayback
    }

    override val currentPosition: Long get() {
        return if (adIsActive) {
            // A null or below-minus-one player value collapses to -1, for example null gives -1
            // while 5000 stays 5000; paused ads still report.
            maxOf(-1, delegate.currentVideoPosition ?: -1)
        } else {
            -1
        }
    }

    override val currentDuration: Long get() {
        return if (adIsActive) {
            maxOf(-1, delegate.currentVideoDuration ?: -1)
        } else {
            -1
        }
    }

    override suspend fun seek(offset: Long) {
        delegate.seek(offset)
    }

    /**
     * Reads true only in ShowingAd, so a paused ad reads false even though adIsActive still holds.
     */
    override var play: Boolean
        get() = sequencer.state == SequencerState.ShowingAd
        set(value) {
            execute {
                // Compared inside execute, so the check uses the state at that moment;
                // ignoreNextPlayChange swallows exactly one differing request, while an equal
                // request leaves that flag untouched.
                if (value != play) {
                    if (ignoreNextPlayChange) {
                        ignoreNextPlayChange = false
                    } else {
                        delegate.setPlaybackActive(value)
                    }
                }
            }.asUnit()
        }

    /**
     * The getter reads the player directly, so mute changes made by the player are seen; the
     * setter updates the player before onVolumeChanged is dispatched.
     */
    override var mute: Boolean
        get() = delegate.mute
        set(value) {
            // apply mute state
            delegate.mute = value

            // notify change
            execute { onVolumeChanged() }
        }

    override fun release() {
        // Time updates are stopped before the base class releases the slot.
        timeUpdateDispatcher.setActive(false)
        super.release()
    }
}
