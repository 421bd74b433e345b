/*
 * Runs a consent-gated header bidder that fetches bids for configured positions and turns them
 * into ad request targeting. init activates it only when position-to-id key values are configured.
 * request builds the URL synchronously from those ids, the stored consent string and any net id,
 * then downloads and parses the JSON on the IO dispatcher. Parsed entries gain a derived ylpb
 * value and a position name and are added to a shared list. appendToAdCall later adds targeting
 * from unused entries whose position index equals currentAdPosition and marks them used, so each
 * entry is applied once.
 */
package io.ixvalor.androidads.headerbidder.yieldlab

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.consent.Purpose
import io.ixvalor.androidads.headerbidder.HeaderBidderWithConsent
import io.ixvalor.androidads.util.AdaUtil
import io.ixvalor.androidads.util.AndroidIdRetriever
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object Yieldlab : HeaderBidderWithConsent() {
    /**
     * Maps position names to Yieldlab ids; the ids form the request path and are looked up in
     * reverse when responses arrive.
     */
    private var idList: HashMap<String, String>? = null
    private var deviceType = 0
    /**
     * Accumulates parsed entries across requests; nothing here clears it, and the used flags keep
     * entries from being appended twice.
     */
    private val elements = ArrayList<YieldlabResponse>()
    private var consentString: String = ""
    private var netId = ""
    /**
     * Set by callers before appendToAdCall to pick which position index gets targeting.
     */
    var currentAdPosition = 0
    private var addedToAdCall = false

    override fun init(config: AdSlotManagerConfig) {
        if (config.yieldlabKeyValues.size == 0) {
            setActive(false)
            return
        }
        setActive(true)
        this.idList = config.yieldlabKeyValues
        deviceType = 4
    }

    override fun getNameOfHeaderBidder(): String {
        return "Yieldlab"
    }

    override fun request() {
        val url = getRequestUrl()
        CoroutineScope(Dispatchers.IO).launch {
            executeRequest(url)
        }
    }

    /**
     * Names absent from this map give null and so never match currentAdPosition.
     */
    private val keyPosMap = hashMapOf<String, Number>(
        "moop" to 0,
        "mca" to 1,
        "btfmmr2" to 2,
        "btfmmr3" to 3,
        "btfmmr4" to 4,
        "btfmmr5" to 5,
        "btfmmr6" to 6,
        "btfmmr7" to 7,
        "btfmmr8" to 8,
        "btfmmr9" to 9,
        "btfmmr10" to 10,
    )

    private fun findPositionNameById(keyId: String): String{
        // Linear reverse lookup that returns "" when no configured position has this id, and the
        // first match in hash order when several share one.
        for ((k, v) in idList!!) {
            if(v == keyId) return k
        }
        return ""
    }

    internal fun executeRequest(url: String) {
        try {
            val yieldlabResponses = Gson().fromJson<ArrayList<YieldlabResponse>>(
                URL(url).readText(charset = Charsets.UTF_8),
                object : TypeToken<ArrayList<YieldlabResponse>>() {}.type
            )
            for (element in yieldlabResponses) {
                var netId = ""
                try {
                    if (element.ylp != "") {
                        // For ylidc "3" the first two comma fields are kept with their comma, and
                        // for "6" only the third is kept, so ylp "a,b,c" gives "a,b" or "c". Too
                        // few fields throw, are logged and leave ylpb empty.
                        if (element.ylidc == "3" || element.ylidc == "6") {
                            netId =
                                if (element.ylidc == "3") {
                                    element.ylp.split(",")[0] + "," + element.ylp.split(",")[1]
                                } else {
                                    element.ylp.split(",")[2]
                                }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }

                element.ylpb = netId
                element.yieldlabPos = findPositionNameById(element.ylyp)
            }
            elements.addAll(yieldlabResponses)
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            answerReceived = true
            requestFinished()
        }
    }

    override fun appendToAdCall(builder: AdManagerAdRequest.Builder, adSizeConfigs: ArrayList<AdSizeConfig>) {
        if(elements.size > 0) {
            for (element in elements) {
                val elementPosition = keyPosMap[element.yieldlabPos]
                if (element.used == false && elementPosition == currentAdPosition) {
                    element.used = true
                    for (yieldlabParam in yieldlabResponseToMap(element)) {
                        Timber.i("append to adcall. key: " + yieldlabParam.key + " value: " + yieldlabParam.value)
                        builder.addCustomTargeting(yieldlabParam.key, yieldlabParam.value)
                    }
                }
            }
            addedToAdCall = true
        } else{
            addedToAdCall = false
            Timber.i("Yieldlab elements list is empty - nothing to append")
        }
    }

    private fun yieldlabResponseToMap(yieldlabResponse: YieldlabResponse): MutableMap<String, String> {
        val yieldlabResponseMap = HashMap<String, String>()
        if (yieldlabResponse.yieldlabPos != null){
            yieldlabResponseMap["ylyp"] = yieldlabResponse.ylyp
            yieldlabResponseMap["ylidc"] = yieldlabResponse.ylidc
            yieldlabResponseMap["ylpac"] = yieldlabResponse.ylpac
            yieldlabResponseMap["ylpb"] = yieldlabResponse.ylpb
            yieldlabResponseMap["yladc"] = yieldlabResponse.yladc
            yieldlabResponseMap["ylsz"] = yieldlabResponse.ylsz
            yieldlabResponseMap["ylpv"] = yieldlabResponse.yieldlabPos
        }
        return yieldlabResponseMap
    }

    private fun getRequestUrl(): String {
        // Configured ids are joined with commas into the path, so ids 1 and 2 give
        // "/yp/1,2?ts=...".
        val requestPositions = idList?.values?.joinToString(",")
        var baseRequestUrl = "https://ad.yieldlab.net/yp/" + requestPositions + "?ts=" +
                AdaUtil.getCorrelator() + "&json=true&pvid=true" +
                "&yl_rtb_ifa=${AndroidIdRetriever.androidId}" +
                "&yl_rtb_devicetype=$deviceType&ylid=6&yl_rtb_connectiontype=2&gdpr_consent=$consentString"
        // The ids parameter is added only once setNetId has stored a non-empty value, so setNetId
        // must be called before request.
        if(netId != ""){
            baseRequestUrl += "&ids=" + URLEncoder.encode("netid.de:$netId", Charsets.UTF_8.name())
        }
        return baseRequestUrl
    }

    override fun getRequiredPurposes(): MutableList<Purpose> =
        mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS,
        )

    override fun onConsentStringReceived(consentString: String?){
        // A null consent string is ignored and the previous value is kept.
        consentString?.let { this.consentString = it }
    }

    fun setNetId(netId: String){
        this.netId = netId
    }

    override fun getRequiredVendor(): Int? {
        return null
    }

}
