package io.ixvalor.androidads

import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * Entry point of the ad SDK.
 */
object AdaAds {

    /**
     * The interface the app drives: setup, consent, page impressions and ad slots.
     */
    fun getAdsInterface(): AdSlotManager = AdSlotManager
}
