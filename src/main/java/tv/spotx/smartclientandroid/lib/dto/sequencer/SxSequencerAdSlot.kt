/*
 * Pairs an ad tag with the position that triggers it; opener, closer and bumper default to null.
 */
package tv.spotx.smartclientandroid.lib.dto.sequencer

data class SxSequencerAdSlot(
    val adTag: String,
    val position: SxSequencerPosition,
    val opener: String? = null,
    val closer: String? = null,
    val bumper: String? = null
)
