/*
 * Lists the inputs that drive the ad sequencer: playback control changes, requests to load ad
 * slots, clips or content, playback completion, playback state updates and errors.
 */
package tv.spotx.smartclientandroid.lib.dto.sequencer

internal sealed class SequencerEvent {
    data class PlayWhenReadyChanged(val play: Boolean) : SequencerEvent()
    data class RequestAdLoading(val adSlot: SxSequencerAdSlot) : SequencerEvent()
    data class AdClipRequested(
        val url: String,
        val autoPlay: Boolean,
        val disableSeeking: Boolean,
    ) : SequencerEvent()

    object AdFinishedPlayback : SequencerEvent()
    object RequestContentLoading : SequencerEvent()
    object ContentFinishedPlayback : SequencerEvent()
    data class PlaybackStateChanged(val type: SxSequencerPlaybackState) : SequencerEvent()
    object ErrorEvent : SequencerEvent()

    /**
     * Gives the object events a readable name instead of the default class-name-and-hash text. The
     * data class events still generate their own toString with field values, because this override
     * is not final.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
