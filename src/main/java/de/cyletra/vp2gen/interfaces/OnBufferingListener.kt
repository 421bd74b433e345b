package de.cyletra.vp2gen.interfaces

/**
 * Told when the player starts (true) and stops (false) buffering.
 */
interface OnBufferingListener {
    fun onBuffering(isBufferingStart: Boolean)
}
