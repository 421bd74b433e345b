package io.ixvalor.androidads.adslots

/**
 * Receives the outcome of an ad slot's requests and the user's interaction with its ad.
 */
interface AdSlotListener {
    fun onAdEmpty()
    fun onAdFailedToLoad(reason: String)
    fun onAdLoaded()
    fun onAdOpened()
    fun onAdClosed()
    fun onAdClicked()
}
