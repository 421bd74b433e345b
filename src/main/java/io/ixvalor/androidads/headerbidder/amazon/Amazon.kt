package io.ixvalor.androidads.headerbidder.amazon

import android.content.Context

import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.headerbidder.HeaderBidder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Requests bids from Amazon
 */
object Amazon : HeaderBidder(), DTBAdCallback {

    /**
     * Init the amazon sdk
     *
     * @param config
     */
    override fun init(config: AdSlotManagerConfig) {
        this.currentContext = config.context
        this.appId = config.amazonAppId
        this.slotId = config.amazonSlotId
        this.testMode = config.testMode
        load()
    }

    override fun getNameOfHeaderBidder(): String {
        return "Amazon"
    }

    /**
     * Init the amazon libs
     *
     */
    private fun load() {
        // Registration runs only with a context and non-empty app and slot ids. Otherwise
        // initialized stays false and request() does nothing.
        if (currentContext != null && appId != "" && slotId != "") {
            initialized = true
            setActive(true)
            AdRegistration.getInstance(appId, currentContext!!)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            // Test mode delivers test ads; it is taken from the config
            AdRegistration.enableTesting(testMode)
            AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES)
        }
    }

    internal fun loadAmazon() {
        try {
            currentInstance = DTBAdRequest()
            // Each request asks for one 300x250 size on the configured slot id.
            currentInstance!!.setSizes(DTBAdSize(300,250,slotId))
            currentInstance!!.loadAd(this)
        } catch (e: Exception) {
            // No callback arrives after an exception, so the answer is marked and the request is
            // finished here, as onFailure would do.
            Timber.e(e)
            setAnswerReceived(true)
            requestFinished()
        }
    }

    /**
     * Requests bids from Amazon
     *
     */
    override fun request() {
        if (initialized) {
            // A response that was already added to an adcall is not reused
            if (hasBeenAppended) {
                currentResponse = null
            }
            // The previous response stays in place until onSuccess or onFailure replaces it,
            // unless it was already appended.
            CoroutineScope(Dispatchers.IO).launch {
                loadAmazon()
            }
        }
    }


    override fun appendToAdCall(
        builder: AdManagerAdRequest.Builder,
        adSizeConfigs: ArrayList<AdSizeConfig>
    ) {
        if (currentResponse != null) {
            // Marks this response as used so the next request() drops it. onSuccess clears the
            // flag for a fresh response.
            hasBeenAppended = true
            // Get the bids from Amazon
            val amazonBids = currentResponse!!.defaultDisplayAdsRequestCustomParams

            // Format them so they can be added as custom params to the adcall
            // Pass the amazon bids as parameters of the bid request sent to the ad server
            amazonBids.forEach { (k, v) ->
                Timber.i("append to adcall key: %s - value: %s", k.toString(), v[0].toString())
                // Only the first value of each key's list is sent.
                builder.addCustomTargeting(k.toString(), v[0].toString())
            }
        }
    }

    override fun onFailure(adError: AdError) {
        setAnswerReceived(true)
        // A failure clears the response, so appendToAdCall adds nothing until a later success.
        currentResponse = null
        requestFinished()
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        setAnswerReceived(true)
        hasBeenAppended = false
        currentResponse = dtbAdResponse
        requestFinished()
    }

    private var initialized = false
    private var testMode = false
    private var currentInstance : DTBAdRequest? = null
    private var currentResponse : DTBAdResponse? = null
    private var appId = ""
    private var slotId = ""
    private var hasBeenAppended = false
    private var currentContext : Context? = null
}
