/*
 * Loads an Ad Manager interstitial for a slot and shows it at most once per load cycle. loadAd
 * appends targetings and starts an asynchronous load. On failure its callback clears the stored ad
 * and reports the error. On success it stores the ad, hooks its full-screen callbacks to the slot
 * listeners, reports success and, when showInterstitial is set, shows it at once. The showed flag
 * limits showAd to one effective call until reloadAd clears it and loads again.
 */
package io.ixvalor.androidads.adslots.interstitial

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

import io.ixvalor.androidads.adslots.BaseAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting

import timber.log.Timber

/**
 * Wrapper class for the AdManager InterstitialAd.
 *
 */
class InterstitialAdSlot(
    context: Context,
    adSlotConfig: InterstitialConfig,
    val showInterstitial: Boolean
) :
    BaseAdSlot(context, adSlotConfig) {
    private var adManagerInterstitialAd: AdManagerInterstitialAd? = null
    /**
     * Set on the first showAd call whether or not an ad was ready, so later calls do nothing until
     * reloadAd.
     */
    private var showed = false

    fun showAd() {
        if (!showed) {
            showed = true
            if (adManagerInterstitialAd != null) {
                // Requires the slot's context to be an Activity; the cast throws otherwise.
                adManagerInterstitialAd!!.show(context as Activity)
            } else {
                Timber.d("The interstitial ad wasn't ready yet.")
            }
        }
    }

    override fun loadAd() {
        appendCustomTargetings()

        AdManagerInterstitialAd.load(
            context,
            adSlotConfig.adUnit,
            adRequest.build(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.message)

                    for (adSlotListener in adSlotListeners) {
                        adSlotListener.onAdFailedToLoad(adError.toString())
                    }

                    // Drops any earlier ad so showAd cannot show a stale one after this failure.
                    adManagerInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    Timber.i("InterstitialAd was loaded.")

                    adManagerInterstitialAd = interstitialAd
                    // The callback is attached before listeners hear onAdLoaded, so showing the ad
                    // from that notification still yields opened, clicked and dismissed events.
                    adManagerInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                for (adSlotListener in adSlotListeners) {
                                    adSlotListener.onAdOpened()
                                }
                            }

                            override fun onAdClicked() {
                                for (adSlotListener in adSlotListeners) {
                                    adSlotListener.onAdClicked()
                                }
                            }

                            override fun onAdDismissedFullScreenContent() {
                                for (adSlotListener in adSlotListeners) {
                                    adSlotListener.onAdClosed()
                                }
                            }
                        }

                    for (adSlotListener in adSlotListeners) {
                        adSlotListener.onAdLoaded()
                    }

                    // With showInterstitial false the caller must invoke showAd itself; if showAd
                    // was already called before this load finished, showed is true and nothing is
                    // shown.
                    if (showInterstitial) {
                        showAd()
                    }
                }
            })
    }

    override fun reloadAd() {
        showed = false
        loadAd()
    }

    override val adSlotSpecificTargetings: List<CustomTargeting>
        get() = emptyList()
}
