package tv.spotx.smartclientandroid.lib.instream

import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot

/**
 * Implemented by the host player. Members without a default must be provided: showAd, showContent,
 * setPlaybackActive, mute and the position and duration getters. Null from those getters is
 * reported as -1.
 */
interface SxInstreamPlayerDelegate {

    /**
     * Called when a new layout configuration should be applied
     */
    suspend fun applyLayoutConfiguration(configuration: SxLayoutConfiguration) {
        /** default implementation ignored */
    }

    /**
     * Called with the video URL of the ad that is about to be played.
     */
    suspend fun showAd(videoUrl: String)

    /**
     * Called when content should be played.
     */
    suspend fun showContent()

    /**
     * Called when the content is sought past ad slots.
     *
     * Returns the ad slots that should remain; by default all remaining ones.
     */
    suspend fun onContentVideoSought(
        remainingAdSlots: List<SxSequencerAdSlot>,
        removedAdSlots: List<SxSequencerAdSlot>
    ): List<SxSequencerAdSlot> {
        // By default every remaining slot is kept and removedAdSlots is ignored.
        return remainingAdSlots
    }

    /**
     * Start/Resume or pause playing ad/content.
     *
     * @param active whether playback should be active
     */
    suspend fun setPlaybackActive(active: Boolean)

    /**
     * Called when the sequence has finished playing.
     */
    suspend fun sequenceFinished() {
        /** default implementation ignored */
    }

    /**
     * Forward a seek event.
     *
     * @param offset the offset
     */
    suspend fun seek(offset: Long) {
        /** default implementation ignored */
    }

    /**
     * Information about the currently active ad
     */
    suspend fun onNewAdInfo(adInfo: SxAdInfo) {
        /** default implementation ignored */
    }

    /**
     * The mute state, as set by the user
     */
    var mute: Boolean

    /**
     * Returns the current position of the ad currently playing, or null.
     */
    val currentVideoPosition: Long?

    /**
     * Returns the current duration of the ad currently playing, or null.
     */
    val currentVideoDuration: Long?
}
