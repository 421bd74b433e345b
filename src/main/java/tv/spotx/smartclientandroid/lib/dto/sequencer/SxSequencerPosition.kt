package tv.spotx.smartclientandroid.lib.dto.sequencer

/**
 * Where an ad slot sits in the content; the sequencer asks match() on every check.
 */
interface SxSequencerPosition {
    val value: Double

    /**
     * True once the content at position (of duration, both in ms) has reached this slot.
     */
    fun match(position: Long, duration: Long): Boolean
}
