/*
 * Internal enum of playback states: NONE plus buffering, paused, playing and ended.
 */
package tv.spotx.smartclientandroid.lib.dto.sequencer

internal enum class SxSequencerPlaybackState {
    NONE,
    BUFFERING,
    PAUSE,
    PLAY,
    END
}
