package de.cyletra.vp2gen.smartclip

/**
 * Called once when the ads before the content are over (played, skipped or none delivered) and
 * the content starts.
 */
interface AdPlayoutFinishListener {
    fun onAdPlayoutFinished()
}
