package de.cyletra.vp2gen.interfaces

/**
 * The answer of the user to the dialog shown when an ad is clicked.
 */
interface AdDialogDecisionListener {
    fun onVisitAdvertiserClicked()

    fun onCancelVideoClicked()

    fun onContinueVideoClicked()
}
