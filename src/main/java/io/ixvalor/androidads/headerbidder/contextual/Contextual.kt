package io.ixvalor.androidads.headerbidder.contextual

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson

import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.headerbidder.HeaderBidder
import io.ixvalor.androidads.util.ContentUrlReceiver

import java.net.URL
import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Contextual
 */
object Contextual : HeaderBidder(), ContentUrlReceiver {

    override fun init(config: AdSlotManagerConfig) {
        this.setActive(true)
        setContentUrl(config.contentUrl)
    }

    /**
     * Name of header bidder
     *
     * @return
     */
    override fun getNameOfHeaderBidder(): String {
        return "Contextual"
    }


    /**
     * Receive url from publisher
     *
     * @param url
     */
    override fun setContentUrl(url:String) {
        // An empty or unchanged url is ignored and the last url is kept. A new url moves the old
        // one into previousUrl, so the next request() fetches.
        if (url != "" && url != this.url){
            this.previousUrl = this.url
            this.url = url
        }
    }



    override fun request() {
        // Fetches only when the url changed since the last request. previousUrl starts as "not
        // set", so the first call fetches even while url is still empty.
        if(url != previousUrl) {
            previousUrl = url
            // Old categories are dropped at once, so nothing is appended until the new response
            // arrives.
            response = null
            CoroutineScope(Dispatchers.IO).launch {
                execute()
            }
        }
    }

    /**
     * Run the actual request
     *
     */
    internal fun execute(){
        try {
            val requestUrl = getRequestUrl()
            val response = URL(requestUrl).readText(Charsets.UTF_8)
            this.response = Gson().fromJson(response, ContextualResponse::class.java)
            Timber.i(response)
        }
        catch (e:Exception){
            Timber.e(e)
        }
        finally {
            // Runs on success and on failure alike, so the bidder always reports an answer.
            setAnswerReceived(true)
            requestFinished()
        }
    }

    /**
     * Get the requesturl for contextual
     *
     * @return
     */
    private fun getRequestUrl():String{
        val md = MessageDigest.getInstance("SHA-256")
        md.reset()
        val shaHash = md.digest(url.toByteArray(Charsets.UTF_8))
        val hexString = StringBuilder(2 * shaHash.size)
        for (i in shaHash.indices) {
            val hex = String.format("%02x", shaHash[i])
            hexString.append(hex)
        }
        // The file is named by the SHA-256 of the content url, in lowercase hex
        return "https://static.context-host.example/context/url/$hexString.json"
    }

    /**
     * Adds the context categories to the adcall
     *
     * @param builder Use this builder to add the categories
     * @param adSizeConfigs The ad size configs of the adcall
     */
    override fun appendToAdCall(
        builder: AdManagerAdRequest.Builder,
        adSizeConfigs: ArrayList<AdSizeConfig>
    ) {
        if (this.response != null
            && (this.response!!.categories?.size ?: 0) > 0
        ){
            // Keeps only the part of each code before the first "-". For example, codes "IAB1-2"
            // and "IAB9" are sent as ctc "IAB1,IAB9".
            val keywords = response!!.categories!!.map { cat ->
                cat.code.split("-")[0]
            }
            builder.addCustomTargeting("ctc", keywords.joinToString(","))
        }
    }

    private var response: ContextualResponse? = null
    private var url = ""
    private var previousUrl = "not set"
}
