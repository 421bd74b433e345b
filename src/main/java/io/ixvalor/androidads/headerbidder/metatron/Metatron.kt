/*
 * Metatron fetches audience segment data over HTTP from a segment service and adds its fields as
 * custom targeting keys to an ad manager request. init stores the app's package name for the
 * request URL, and onConsentStringReceived stores the consent string and calls evaluateRequest
 * only when consentGiven is true. request runs execute on an IO coroutine, which parses the JSON
 * reply into the shared response field and then reports that the answer was received.
 * appendToAdCall later reads that field while an ad call is being built.
 */
package io.ixvalor.androidads.headerbidder.metatron

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson

import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.consent.Purpose
import io.ixvalor.androidads.headerbidder.HeaderBidderWithConsent
import io.ixvalor.androidads.util.AndroidIdRetriever

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Metatron
 */
object Metatron : HeaderBidderWithConsent() {
    /**
     * Written by execute on the IO coroutine and read by appendToAdCall; it stays null until a
     * fetch succeeds, and a failed fetch leaves the earlier value in place.
     */
    var response: MetatronResponse? = null
    private var packageName = ""
    private var consentString = ""
    override fun init(config: AdSlotManagerConfig) {
        this.setActive(true)
        packageName = config.context.packageName
    }

    override fun getNameOfHeaderBidder(): String {
        return "Metatron"
    }

    override fun getRequiredPurposes(): MutableList<Purpose> {
        return mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS
        )
    }

    override fun getRequiredVendor(): Int? {
        return null
    }

    override fun onConsentStringReceived(consentString: String) {
        this.consentString = consentString
        // The consent string is stored even without consent, so that a later request can still use
        // it.
        if(consentGiven)
            evaluateRequest()
    }

    override fun request() {
        CoroutineScope(Dispatchers.IO).launch {
            execute()
        }
    }

    internal fun execute(){
        try {
            // Without an Android ID no fetch is made, but the finally block still finishes the
            // request.
            if (AndroidIdRetriever.androidId != "") {
                val requestUrl = getRequestUrl()
                val response = URL(requestUrl).readText(Charsets.UTF_8)
                this.response = Gson().fromJson(response, MetatronResponse::class.java)
                Timber.i(response)
            }
            else{
                Timber.i("No Android ID - dont request metatron")
            }
        }
        catch (e:Exception){
            Timber.e(e)
        }
        finally {
            // These run after a success, a missing ID or an exception alike, so each request is
            // always reported as answered.
            setAnswerReceived(true)
            requestFinished()
        }
    }

    /**
     * gdpr is fixed to 1, and the package name is sent both as url and as app_id.
     */
    private fun getRequestUrl() = "https://api.segment-host.example/api?pa=29&gdpr=1&os=android&gdpr_consent=$consentString&device_id=${AndroidIdRetriever.androidId}&url=$packageName&app_id=$packageName"



    override fun appendToAdCall(
        builder: AdManagerAdRequest.Builder,
        adSizeConfigs: ArrayList<AdSizeConfig>
    ) {
        // Each field is added only when it is not empty; seg goes under the key ipte and tthc
        // under ipteid, and in seg, j4 and j5 colons become commas, so "a:b" is sent as "a,b".
        if(this.response != null){
            if(this.response!!.seg != ""){
                builder.addCustomTargeting("ipte", this.response!!.seg.replace(':', ','))
            }
            if(this.response!!.tthc != ""){
                builder.addCustomTargeting("ipteid", this.response!!.tthc)
            }
            if(this.response!!.j4 != ""){
                builder.addCustomTargeting("j4", this.response!!.j4.replace(':', ','))
            }
            if(this.response!!.j5 != ""){
                builder.addCustomTargeting("j5", this.response!!.j5.replace(':', ','))
            }
            if(this.response!!.dp4 != ""){
                builder.addCustomTargeting("dp4", this.response!!.dp4)
            }
            if(this.response!!.dp5a != ""){
                builder.addCustomTargeting("dp5a", this.response!!.dp5a)
            }
            if(this.response!!.dp5b != ""){
                builder.addCustomTargeting("dp5b", this.response!!.dp5b)
            }
            if(this.response!!.dp5c != ""){
                builder.addCustomTargeting("dp5c", this.response!!.dp5c)
            }
            if(this.response!!.dp5d != ""){
                builder.addCustomTargeting("dp5d", this.response!!.dp5d)
            }
        }
    }

}
