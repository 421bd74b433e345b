package de.cyletra.vp2gen.interfaces

/**
 * Called when the user clicks a playing ad; the host asks the user and answers through the
 * listener.
 */
interface OnAdClickListener {
    fun onAdClick(adDialogDecisionListener: AdDialogDecisionListener)
}
