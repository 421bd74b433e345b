package de.cyletra.vp2gen.core

import android.widget.MediaController

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The player as plugins and controls see it: a MediaPlayerControl over the ExoPlayer and the view
 * it renders into. Times are in milliseconds.
 */
class VideoPlayer(private val exoPlayer: SimpleExoPlayer, view: PlayerView) {

    /**
     * Setting another view moves the video output there; the old view is left without a player.
     */
    var view: PlayerView = view
        set(value) {
            PlayerView.switchTargetView(exoPlayer, field, value)
            field = value
        }

    val playerControl: MediaController.MediaPlayerControl = object : MediaController.MediaPlayerControl {
        override fun start() {
            exoPlayer.play()
        }

        override fun pause() {
            exoPlayer.pause()
        }

        /**
         * 0 while the duration is not known yet.
         */
        override fun getDuration(): Int =
            exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0

        override fun getCurrentPosition(): Int = exoPlayer.currentPosition.toInt()

        override fun seekTo(pos: Int) {
            exoPlayer.seekTo(pos.toLong())
        }

        /**
         * True while playback is wanted and not over, buffering included, so a play/pause button
         * does not flip while the player buffers.
         */
        override fun isPlaying(): Boolean =
            exoPlayer.playWhenReady &&
                exoPlayer.playbackState != Player.STATE_IDLE &&
                exoPlayer.playbackState != Player.STATE_ENDED

        override fun getBufferPercentage(): Int = exoPlayer.bufferedPercentage

        override fun canPause(): Boolean = true

        override fun canSeekBackward(): Boolean = exoPlayer.isCurrentWindowSeekable

        override fun canSeekForward(): Boolean = exoPlayer.isCurrentWindowSeekable

        override fun getAudioSessionId(): Int = exoPlayer.audioSessionId
    }

    init {
        view.player = exoPlayer
    }
}
