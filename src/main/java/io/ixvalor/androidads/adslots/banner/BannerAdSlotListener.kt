/*
 * Forwards the banner view's Ad Manager callbacks to every listener of the owning slot, turning a
 * 1x1 load into an empty-ad signal and errors into their string form.
 */
package io.ixvalor.androidads.adslots.banner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import timber.log.Timber

/**
 * Default listener for BannerAdSlot
 */
class BannerAdSlotListener(var adSlot: BannerAdSlot) : AdListener() {
    override fun onAdLoaded() {
        Timber.i("BannerAdSlot loaded")

        // A 1x1 creative means no real ad was delivered; its size is in dp, not the view's pixels
        if (adSlot.adView.adSize?.width == 1 && adSlot.adView.adSize?.height == 1) {
            for (adSlotListener in adSlot.adSlotListeners) {
                adSlotListener.onAdEmpty()
            }
        } else {
            for (adSlotListener in adSlot.adSlotListeners) {
                adSlotListener.onAdLoaded()
            }
        }
    }

    /**
     * Listeners receive only the error's toString text.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.e("BannerAdSlot failed to load: %s", adError)

        for (adSlotListener in adSlot.adSlotListeners) {
            adSlotListener.onAdFailedToLoad(adError.toString())
        }
    }

    /**
     * Opened, clicked and closed are passed on unchanged, with no state kept here.
     */
    override fun onAdOpened() {
        for (adSlotListener in adSlot.adSlotListeners) {
            adSlotListener.onAdOpened()
        }
    }

    override fun onAdClicked() {
        for (adSlotListener in adSlot.adSlotListeners) {
            adSlotListener.onAdClicked()
        }
    }

    override fun onAdClosed() {
        for (adSlotListener in adSlot.adSlotListeners) {
            adSlotListener.onAdClosed()
        }
    }
}
