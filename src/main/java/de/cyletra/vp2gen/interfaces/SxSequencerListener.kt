package de.cyletra.vp2gen.interfaces

/**
 * What the ad sequencer asks of the player: play an ad clip or go (back) to the content.
 * position and windowIndex are the content's place when an ad interrupts it, null before any
 * content has played.
 */
interface SxSequencerListener {
    fun trackSkipAd()

    fun playAd(url: String, position: Long?, windowIndex: Int?)

    fun playContent(windowIndex: Int?)
}
