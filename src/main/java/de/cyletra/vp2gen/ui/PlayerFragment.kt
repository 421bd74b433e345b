package de.cyletra.vp2gen.ui

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.MediaController

import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.broker.trigger.DwellSecond
import de.cyletra.vp2gen.broker.trigger.EverySecond
import de.cyletra.vp2gen.broker.trigger.OnKeyDown
import de.cyletra.vp2gen.broker.trigger.OnKeyUp
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked
import de.cyletra.vp2gen.broker.trigger.Trigger
import de.cyletra.vp2gen.broker.trigger.VideoChanged
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.interfaces.OnBufferingListener
import de.cyletra.vp2gen.interfaces.SxSequencerListener
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.DrmConfig
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.smartclip.SmartclipController

import timber.log.Timber

import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxVariant
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerPlaybackState

/**
 * Plays a ContentVideo on an ExoPlayer that renders into the given PlayerViewFragment. With ads
 * wanted (PlayerConfig.withAds and a SmartclipConfig) startPlayer first runs the pre-roll through
 * SmartclipController; the content follows when the ad sequence hands over, and the config's
 * AdPlayoutFinishListener hears of it once. Without ads the content starts at once and the
 * listener is told the same way.
 *
 * Once a second it updates the State and fires EverySecond, DwellSecond and Percent at the
 * PluginBroker; VideoChanged when an ad clip or the content is put in the player; SurfaceClicked,
 * OnKeyDown and OnKeyUp from the player view. A parent fragment that is an OnBufferingListener is
 * told when buffering starts and stops.
 */
class PlayerFragment : Fragment() {

    private var pluginBroker: PluginBroker? = null
    private lateinit var contentVideo: ContentVideo
    private lateinit var playerConfig: PlayerConfig

    var playerViewFragment: PlayerViewFragment? = null
        private set

    /**
     * The ExoPlayer; null before onCreate and after onDestroy.
     */
    var player: SimpleExoPlayer? = null
        private set

    private var videoPlayer: VideoPlayer? = null

    internal var smartclipController: SmartclipController? = null

    internal val state = State()

    /**
     * True once the player is attached to the player view, so its controls work.
     */
    val isInitialized: Boolean
        get() = videoPlayer != null

    val videoPlayerControl: MediaController.MediaPlayerControl?
        get() = videoPlayer?.playerControl

    private val handler = Handler(Looper.getMainLooper())
    private var isStarted = false
    private var adPlayoutFinished = false
    private var isBuffering = false
    /**
     * Where the content stood when an ad interrupted it; null before the content has played.
     */
    private var contentPosition: Long? = null

    private val ticker = object : Runnable {
        override fun run() {
            onSecond()
            handler.postDelayed(this, TICK_MS)
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            onPlayerStateChanged()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            onPlayerStateChanged()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            Timber.e(error, "playback failed (ad: %s)", state.isAdPlaying)
            if (state.isAdPlaying) {
                smartclipController?.sequencer?.reportPlaybackException(error)
            }
            state.state = State.State.STOPPED
        }
    }

    private val sequencerListener = object : SxSequencerListener {
        override fun trackSkipAd() {
            Timber.d("ad skipped")
        }

        override fun playAd(url: String, position: Long?, windowIndex: Int?) = onMain {
            if (position != null) {
                contentPosition = position
            }
            state.isAdPlaying = true
            play(Uri.parse(url), null, null, null)
            fire(VideoChanged())
        }

        override fun playContent(windowIndex: Int?) = onMain {
            playContent()
        }
    }

    fun getPlayer(): VideoPlayer? = videoPlayer

    fun getPluginBroker(): PluginBroker? = pluginBroker

    fun setControlsAreVisible(visible: Boolean) {
        playerViewFragment?.setControlsShadeVisible(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = SimpleExoPlayer.Builder(requireContext()).build().also { it.addListener(playerListener) }
        attachToView()
    }

    /**
     * Starts the ads, or the content when there are none. Later calls do nothing.
     */
    fun startPlayer() {
        if (isStarted || !::playerConfig.isInitialized) {
            return
        }
        val exoPlayer = player ?: return
        attachToView()
        val playerView = playerViewFragment?.playerView
        isStarted = true
        handler.post(ticker)

        val smartclipConfig = playerConfig.smartclipConfig
        if (smartclipConfig != null && playerConfig.withAds) {
            state.isAdPlaying = true
            smartclipController = SmartclipController(smartclipConfig, playerView, exoPlayer, sequencerListener) { adInfo ->
                onMain { onNewAdInfo(adInfo) }
            }.also { it.startAdvertising() }
            // Without a player view to show ads in, no sequence starts.
            if (smartclipController?.sequencer == null) {
                playContent()
            }
        } else {
            playContent()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        smartclipController?.sequencer?.release()
        smartclipController = null
        pluginBroker?.terminate()
        player?.removeListener(playerListener)
        player?.release()
        player = null
        super.onDestroy()
    }

    private fun attachToView() {
        if (videoPlayer != null) {
            return
        }
        val exoPlayer = player ?: return
        val playerView = playerViewFragment?.playerView ?: return
        videoPlayer = VideoPlayer(exoPlayer, playerView)
        playerViewFragment?.videoRootView?.apply {
            setOnClickListener { fire(SurfaceClicked()) }
            setOnKeyListener { _, _, event ->
                when (event.action) {
                    KeyEvent.ACTION_DOWN -> fire(OnKeyDown())
                    KeyEvent.ACTION_UP -> fire(OnKeyUp())
                }
                false
            }
        }
    }

    private fun playContent() {
        state.isAdPlaying = false
        state.isBumperPlaying = false
        state.adInfo = null
        state.contentVideo = contentVideo
        state.contentUri = contentVideo.sources.uri
        play(Uri.parse(contentVideo.sources.uri.toString()), contentPosition, playerConfig.drmConfig, contentVideo.metadata)
        fire(VideoChanged())
        if (!adPlayoutFinished) {
            adPlayoutFinished = true
            playerConfig.smartclipConfig?.adPlayoutFinishListener?.onAdPlayoutFinished()
        }
    }

    /**
     * Puts the uri in the player, from startPosition on if given, and lets it play. Metadata is
     * given for the content only; a live stream then keeps the configured live delay.
     */
    private fun play(uri: Uri, startPosition: Long?, drmConfig: DrmConfig?, metadata: ContentVideo.Metadata?) {
        val exoPlayer = player ?: return
        state.currentUri = java.net.URI.create(uri.toString())
        val mediaItem = MediaItem.Builder().setUri(uri).apply {
            if (metadata?.isLivestream == true) {
                setLiveTargetOffsetMs(playerConfig.expertSettings.livePresentationDelay)
            }
        }.build()
        val mediaSource = buildMediaSource(uri, mediaItem, drmConfig)
        if (startPosition != null) {
            exoPlayer.setMediaSource(mediaSource, startPosition)
        } else {
            exoPlayer.setMediaSource(mediaSource)
        }
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /**
     * DASH for an .mpd manifest, progressive otherwise. A DRM-protected config plays DASH through
     * its Widevine callback.
     */
    private fun buildMediaSource(uri: Uri, mediaItem: MediaItem, drmConfig: DrmConfig?): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(requireContext())
        return if (Util.inferContentType(uri) == C.TYPE_DASH) {
            DashMediaSource.Factory(dataSourceFactory).apply {
                if (drmConfig?.isDrmProtected == true) {
                    setDrmSessionManager(
                        DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(drmConfig.drmProtectionSchema, FrameworkMediaDrm.DEFAULT_PROVIDER)
                            .build(drmConfig.widevineMediaDrmCallback)
                    )
                }
            }.createMediaSource(mediaItem)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }
    }

    private fun onNewAdInfo(adInfo: SxAdInfo?) {
        state.adInfo = adInfo
        state.isBumperPlaying = adInfo?.variant == SxVariant.BUMPER
    }

    private fun onPlayerStateChanged() {
        val exoPlayer = player ?: return
        updateState(exoPlayer)

        val buffering = exoPlayer.playbackState == Player.STATE_BUFFERING
        if (buffering != isBuffering) {
            isBuffering = buffering
            (parentFragment as? OnBufferingListener)?.onBuffering(buffering)
        }

        smartclipController?.sequencer?.latestPlaybackState = when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING -> SxSequencerPlaybackState.BUFFERING
            Player.STATE_READY -> if (exoPlayer.playWhenReady) SxSequencerPlaybackState.PLAY else SxSequencerPlaybackState.PAUSE
            Player.STATE_ENDED -> SxSequencerPlaybackState.END
            else -> SxSequencerPlaybackState.NONE
        }
    }

    private fun updateState(exoPlayer: SimpleExoPlayer) {
        state.currentPosition = exoPlayer.currentPosition
        state.currentVideoDuration = exoPlayer.duration.takeIf { it != C.TIME_UNSET } ?: 0
        state.bufferingPercentage = exoPlayer.bufferedPercentage
        state.currentWindowIndex = exoPlayer.currentWindowIndex
        state.mute = exoPlayer.volume
        state.state = when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING -> State.State.BUFFERING
            Player.STATE_READY -> if (exoPlayer.playWhenReady) State.State.PLAYING else State.State.PAUSED
            Player.STATE_ENDED -> State.State.ENDED
            else -> if (exoPlayer.currentMediaItem == null) State.State.INITIALIZED else State.State.PREPARING
        }
    }

    /**
     * The once-a-second tick. dwellTime counts the seconds of content played, so DwellSecond sees
     * 0 on the first tick of playing content.
     */
    private fun onSecond() {
        val exoPlayer = player ?: return
        updateState(exoPlayer)
        fire(EverySecond())
        fire(DwellSecond())
        fire(Percent())
        if (!state.isAdPlaying && state.state == State.State.PLAYING) {
            state.dwellTime++
        }
    }

    private fun fire(trigger: Trigger) {
        val videoPlayer = videoPlayer ?: return
        pluginBroker?.execute(PluginBroker.When.ConditionTime.ON, trigger, videoPlayer, state)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }

    companion object {
        private const val TICK_MS = 1000L

        fun buildPlayerFragment(
            pluginBroker: PluginBroker?,
            contentVideo: ContentVideo,
            playerConfig: PlayerConfig,
            playerViewFragment: PlayerViewFragment?
        ): PlayerFragment = PlayerFragment().apply {
            this.pluginBroker = pluginBroker
            this.contentVideo = contentVideo
            this.playerConfig = playerConfig
            this.playerViewFragment = playerViewFragment
        }
    }
}
