package de.cyletra.vp2gen.plugin

import android.app.PendingIntent
import android.content.Context
import android.media.session.MediaSession
import android.media.session.PlaybackState

import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.ui.PlayerFragment

/**
 * Keeps a media session in step with the player, so media buttons and the system's media
 * controls can play, pause and seek it. Each run publishes the current playback state; the
 * session is made on the first run and released on terminate.
 */
class MediaSessionPlugin(
    private val context: Context,
    private val playerFragment: PlayerFragment,
    private val sessionActivity: PendingIntent?
) : AbstractPlugin() {

    private var mediaSession: MediaSession? = null

    private fun createSession() = MediaSession(context, TAG).apply {
        setCallback(object : MediaSession.Callback() {
            override fun onPlay() {
                playerFragment.videoPlayerControl?.start()
            }

            override fun onPause() {
                playerFragment.videoPlayerControl?.pause()
            }

            override fun onSeekTo(pos: Long) {
                playerFragment.videoPlayerControl?.seekTo(pos.toInt())
            }
        })
        sessionActivity?.let { setSessionActivity(it) }
        isActive = true
    }

    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        val playerControl = player?.playerControl
        if (playerControl == null) {
            aborted()
            return
        }
        val session = mediaSession ?: createSession().also { mediaSession = it }
        val playbackState = if (playerControl.isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED
        session.setPlaybackState(
            PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(playbackState, playerControl.currentPosition.toLong(), 1f)
                .build()
        )
        finished()
    }

    override fun terminate() {
        mediaSession?.release()
        mediaSession = null
    }

    private companion object {
        const val TAG = "vp2gen"
        const val ACTIONS = PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or
            PlaybackState.ACTION_PLAY_PAUSE or PlaybackState.ACTION_SEEK_TO
    }
}
