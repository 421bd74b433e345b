/*
 * Registers a consent-gated header bidder that keeps an ad unit id, a consent string and Metatron
 * segments as shared object state. init activates it and normalizes the ad unit id. The consent
 * callback stores the string and calls evaluateRequest when consent is given. request refreshes
 * the segment value synchronously and then launches work on the IO dispatcher.
 */
package io.ixvalor.androidads.headerbidder.theadex

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson
import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.consent.Purpose
import io.ixvalor.androidads.headerbidder.HeaderBidderWithConsent
import io.ixvalor.androidads.headerbidder.metatron.Metatron
import io.ixvalor.androidads.util.AndroidIdRetriever
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TheAdex : HeaderBidderWithConsent() {

    private var consentString = ""
    private var adUnitId = ""
    /**
     * Stays empty until setKvQueryParam sees a non-empty Metatron segment string, and keeps its
     * last value when later responses are missing or empty.
     */
    private var metatronSegments = ""

    override fun request() {
        // Runs before the launch so the segments are refreshed before the coroutine starts.
        setKvQueryParam()
        CoroutineScope(Dispatchers.IO).launch {
            executeRequest()
        }
    }

    private fun modifyAdUnitId() {
        // Removes both prefixes wherever they occur, then turns the remaining slashes into
        // underscores: "/6499/app/home" becomes "app/home" and then "app_home".
        adUnitId = adUnitId.replace("/6032/", "").replace("/6499/", "").replace("/", "_")
    }

    override fun init(config: AdSlotManagerConfig) {
        setActive(true)
        adUnitId = config.adUnitId
        modifyAdUnitId()
    }

    override fun getNameOfHeaderBidder(): String {
        return "TheAdex"
    }

    override fun getRequiredPurposes(): MutableList<Purpose> =
        mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS,
        )

    override fun onConsentStringReceived(consentString: String){
        this.consentString = consentString
        if(consentGiven){
            evaluateRequest()
        }
    }

    private fun setKvQueryParam(){
        if (Metatron.response != null) {
            if (Metatron.response!!.seg != "") {
                // Each colon-separated segment becomes a key with value 1, so "a:b:a" yields
                // {"a":1,"b":1} as JSON before URL encoding, and duplicates collapse.
                val segs: MutableMap<String, Int> = mutableMapOf()
                for (key in Metatron.response?.seg!!.split(':')) {
                    segs[key] = 1
                }
                metatronSegments = URLEncoder.encode(Gson().toJson(segs), StandardCharsets.UTF_8.toString())
            }
        }
    }

    override fun appendToAdCall(builder: AdManagerAdRequest.Builder, adSizeConfigs: ArrayList<AdSizeConfig>) {
    }

    private fun getRequestUrl(): String {
        val kv = URLEncoder.encode("{\"adz\":\"$adUnitId\",\"tes\":\"$metatronSegments\"}", "utf-8")
        return "https://api.theadex.com/collector/v1/ifa/c/1990/t/7879/request?" +
                "gdpr_consent=${consentString}&ifa=${AndroidIdRetriever.androidId}&ifa_type=aaid&kv=${kv}"
    }

    internal fun executeRequest() {

    }

    override fun getRequiredVendor(): Int? {
        return null
    }
}
