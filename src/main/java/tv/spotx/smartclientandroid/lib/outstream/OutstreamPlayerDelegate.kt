/*
 * Runs an outstream video ad in a PlayerView on ExoPlayer. Init builds the player and data source
 * factory inside execute. load parses the URL and prepares a progressive media source. Player
 * state callbacks become core PLAYER_PLAY, PLAYER_PAUSE and ENDED events, and they switch time
 * updates on or off. A VisibilityObserver on the video surface starts or pauses playback, and
 * after an autoplay tag load it starts the ad slot the first time the view turns visible. After
 * release, load throws and preparation only logs. On slot completion the configured end behaviour
 * either collapses the view's parent or shows a repeat button.
 */
package tv.spotx.smartclientandroid.lib.outstream

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxOnEndBehaviour
import tv.spotx.smartclientandroid.lib.smartcorefacade.SxAdSlotDelegate
import tv.spotx.smartclientandroid.lib.utils.Constants
import tv.spotx.smartclientandroid.lib.utils.ExoPlayerFactory
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.toGone
import tv.spotx.smartclientandroid.lib.utils.toVisible

/**
 * [SxAdSlotDelegate] implementation for ExoPlayer.
 */
class OutstreamPlayerDelegate(
    playerView: PlayerView,
    adInfoListener: (suspend (SxAdInfo) -> Unit)? = null,
    private val exoPlayerFactory: ExoPlayerFactory = ExoPlayerFactory()
) : SxAdSlotDelegate(
    playerView.videoSurfaceView,
    playerView.overlayFrameLayout,
    adInfoListener
), Player.EventListener {

    /**
     * Null until the init execute block has run, and null again after release; every use goes
     * through safe calls, so later calls do nothing.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    private var dataSourceFactory: DefaultDataSourceFactory? = null
    private var bandwidthMeter: DefaultBandwidthMeter? = null

    /**
     * Cleared by release; prepareVideoPlayback checks it to refuse work after release.
     */
    private var playerView: PlayerView? = playerView

    /**
     * Starts true, so visibility alone never starts a slot before a tag load; onAdTagLoaded sets
     * it false, and the next change to visible starts the slot once and sets it back to true.
     */
    internal var wasVisibleAfterLoad = true
    private val visibilityObserver = VisibilityObserver(playerView.videoSurfaceView) { changedToVisible ->
        if (changedToVisible) {
            if (!wasVisibleAfterLoad) {
                execute { coreCommandDispatcher.startAdSlot() }
                wasVisibleAfterLoad = true
            }
        }
        // Any visibility change also drives playback through the play setter: visible requests
        // play, hidden requests pause.
        play = changedToVisible
    }

    /**
     * Also ties the screen-on flag to the parent's state, so a resumed parent keeps the screen
     * awake.
     */
    var parentResumed: Boolean
        get() = visibilityObserver.parentResumed
        set(value) {
            visibilityObserver.parentResumed = value
            setKeepScreenOn(value)
        }

    fun onMainViewChangedVisibility(visibility: Int) {
        visibilityObserver.onMainViewChangedVisibility(visibility)
    }

    fun onMainViewChangedWindowFocus(hasWindowFocus: Boolean) {
        visibilityObserver.onMainViewChangedWindowFocus(hasWindowFocus)
    }

    /**
     * The view stays hidden and without controls until prepareVideoPlayback shows it; the
     * bandwidth meter is created before the data source factory that receives it.
     */
    init {
        execute {
            playerView.toGone()
            playerView.useController = false

            bandwidthMeter = DefaultBandwidthMeter()

            exoPlayer = exoPlayerFactory.create(playerView.context).apply {
                addListener(this@OutstreamPlayerDelegate)
            }
            playerView.player = exoPlayer

            dataSourceFactory = DefaultDataSourceFactory(
                playerView.context,
                Util.getUserAgent(playerView.context, Constants.USER_AGENT_SUFFIX),
                bandwidthMeter
            )
        }
    }

    override suspend fun applyLayoutConfiguration(context: Context, configuration: SxLayoutConfiguration) {
        playerView?.let(configuration::applyLayoutConfigurationToPlayerView).asUnit()
    }

    override fun onAdTagLoaded(usesAutoPlay: Boolean) {
        super.onAdTagLoaded(usesAutoPlay)

        // With autoplay, observing is requested, so the first change to visible starts the slot;
        // without it, observing is turned off.
        wasVisibleAfterLoad = false
        visibilityObserver.observingRequested = usesAutoPlay
    }

    /**
     * Shows the view and enables the controller only when seeking is allowed; playWhenReady is not
     * changed here, so playback starts only through play.
     */
    private fun prepareVideoPlayback(videoUri: Uri, autoPlay: Boolean, disableSeeking: Boolean) = execute {
        val playerView = this@OutstreamPlayerDelegate.playerView
        if (playerView != null) {
            playerView.toVisible()
            playerView.useController = !disableSeeking

            ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri).let { exoPlayer?.prepare(it) }
        }
        else {
            Log.e("Can not prepare video playback after release.")
        }
    }

    /**
     * The player is released and nulled first, so the position getters return -1 and play reads
     * false; then time updates stop, the view is hidden and detached, and observer and overlay are
     * released before the superclass.
     */
    override fun release() {
        exoPlayer?.release()
        exoPlayer = null

        timeUpdateDispatcher.setActive(false)

        playerView?.toGone()
        playerView = null
        visibilityObserver.release()

        adOverlayContainer.release()
        super.release()
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    /**
     * STATE_READY with playWhenReady gives PLAYER_PLAY with time updates on; STATE_READY without
     * it gives PLAYER_PAUSE; STATE_ENDED gives ENDED. Idle and buffering only update the buffering
     * flag. The join waits for time updates to stop before the pause or end event is sent.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = execute {
        Log.d("playWhenRead=" + playWhenReady
                + "; playbackState=" + getName(playbackState))
        buffering = playbackState == Player.STATE_BUFFERING

        when {
            playWhenReady && playbackState == Player.STATE_READY -> {
                visibilityObserver.observingRequested = true
                timeUpdateDispatcher.setActive(true)
                coreCommandDispatcher.setEventType(SxEventType.PLAYER_PLAY)
            }
            playWhenReady.not() && playbackState == Player.STATE_READY -> {
                // After a skip, visibility must not resume playback, so observing stays off.
                visibilityObserver.observingRequested = !wasSkipped
                timeUpdateDispatcher.setActive(false).join()
                coreCommandDispatcher.setEventType(SxEventType.PLAYER_PAUSE)
            }
            playbackState == Player.STATE_ENDED -> {
                visibilityObserver.observingRequested = false
                timeUpdateDispatcher.setActive(false).join()
                coreCommandDispatcher.setEventType(SxEventType.ENDED)
            }
        }
    }.asUnit()

    /**
     * Used only for the debug log line.
     */
    private fun getName(state: Int): String {
        return when (state) {
            Player.STATE_IDLE -> "STATE_IDLE"
            Player.STATE_BUFFERING -> "STATE_BUFFERING"
            Player.STATE_READY -> "STATE_READY"
            Player.STATE_ENDED -> "STATE_ENDED"
            else -> "UNKNOWN"
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onPlayerError(error: ExoPlaybackException?) {
        execute {
            // A null error is logged with a generic message but is still stored as null.
            val errorString = error?.toString() ?: "Unknown ExoPlayer error!"
            Log.e(errorString)

            latestError = error
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onSeekProcessed() {}

    override fun onAdSlotComplete() {
        // Observing is turned off before the end action runs, so a later visibility change cannot
        // restart playback.
        visibilityObserver.observingRequested = false
        applyOnEndAction()

        super.onAdSlotComplete()
    }

    private fun applyOnEndAction() = execute {
        Log.i("wasSkipped=" + wasSkipped
                + "; onEndBehaviour=" + config.onEndBehaviour
                + "; onEndBehaviourWhenSkipped=" + config.onEndBehaviourWhenSkipped + ";")

        setKeepScreenOn(false)

        // Example: wasSkipped true with onEndBehaviourWhenSkipped COLLAPSE hides the PlayerView's
        // parent, even when onEndBehaviour is REPEAT_BUTTON.
        when (if (wasSkipped) config.onEndBehaviourWhenSkipped else config.onEndBehaviour) {
            SxOnEndBehaviour.COLLAPSE -> {
                (playerView?.parent as? View)?.toGone()
                omidPlayerCollapsed()
            }
            SxOnEndBehaviour.REPEAT_BUTTON -> {
                adOverlayContainer.repeatButtonVisible = true
            }
            else -> {
                // Nothing to do.
            }
        }
    }

    override fun repeatAd() {
        execute {
            // The repeat button is hidden before the slot restarts; play then requests playback.
            adOverlayContainer.repeatButtonVisible = false
            coreCommandDispatcher.startAdSlot()
            play = true
        }
    }

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean) {
        val exoPlayer = exoPlayer
        // Once release has nulled the player, every load fails here before any state changes.
        if (exoPlayer == null) {
            throw IllegalStateException("ExoPlayer already released. Can not process load request.")
        }

        // Observing is turned off before loading, so visibility cannot start playback mid-load.
        visibilityObserver.observingRequested = false

        super.load(url, autoPlay, disableSeeking)

        val uri = Uri.parse(url)
        prepareVideoPlayback(uri, autoPlay, disableSeeking)
    }

    override suspend fun seek(offset: Long) {
        // Relative seek in milliseconds: at position 5000 with offset -2000, playback seeks to
        // 3000.
        exoPlayer?.seekTo(currentPosition + offset)
    }

    override val currentPosition: Long
        get() = Math.max(-1, exoPlayer?.currentPosition ?: -1)

    override val currentDuration: Long
        get() = Math.max(-1, exoPlayer?.duration ?: -1)

    override var play: Boolean
        get() = exoPlayer?.playWhenReady == true && exoPlayer?.playbackState == Player.STATE_READY
        set(value) {
            execute {
                // A request matching the current playWhenReady is ignored; otherwise, when
                // ignoreNextPlayChange is set, one real change is dropped and the flag is cleared.
                if (value != exoPlayer?.playWhenReady) {
                    if (ignoreNextPlayChange) {
                        ignoreNextPlayChange = false
                    }
                    else {
                        exoPlayer?.playWhenReady = value
                    }
                }
            }
        }

    override var mute: Boolean
        get() = exoPlayer?.volume == 0f
        set(value) {
            // onVolumeChanged fires only when the mute state actually changes.
            if (value != mute) {
                exoPlayer?.volume = if (value) 0f else 1f
                execute {
                    onVolumeChanged()
                }
            }
        }
}
