/*
 * Posts a one-time network-ID acceptance to a collection endpoint. request checks the submitted
 * flag and builds a URL from ConsentManager.consentString and AndroidIdRetriever.androidId. It
 * wraps its arguments in a JSON body and queues a Volley POST through AdaNetworkClient, whose
 * result is only logged. Both values are read when request runs, so they should be set before it
 * is called.
 */
package io.ixvalor.androidads.netid

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import io.ixvalor.androidads.consent.ConsentManager
import io.ixvalor.androidads.util.AdaNetworkClient
import io.ixvalor.androidads.util.AndroidIdRetriever

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object AdaNetId {

    /**
     * Once request has run, this stays true for the rest of the process, so later calls do
     * nothing. It is set before sending, so a failed request is never retried.
     */
    var submitted = false

    /**
     * @param appId ad server applications id
     * @param netId networks customer id
     * @param url app's packages bundle identifier
     *
     */
    fun request(domain: String, interaction: String, appId: String, netId: String, url: String) {
        if(!submitted) {
            submitted = true
            val requestUrl =
                "https://collect.example/netid?gdpr_consent=" + ConsentManager.consentString + "&gdpr=1&domain=" + domain + "&device_id=" + AndroidIdRetriever.androidId

            // The body maps appId to appid, netId to tpid and url to url, next to a fixed ACCEPT
            // message. domain and the device id go only in the URL.
            val valObject = JSONObject()
            try {
                valObject.put("message", "ACCEPT")
                valObject.put("interaction", interaction)
                valObject.put("appid", appId)
                valObject.put("tpid", netId)
                valObject.put("url", url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The body text is fixed here and captured by the anonymous request below, which
            // returns it from getBody.
            val requestBody = valObject.toString()
            val listener = Response.Listener<String> { response ->
                val values = response.toString()
                Timber.i("netid response: $values")
            }

            val errorListener = Response.ErrorListener { error ->
                Timber.e("NetId Error", "error => $error")
            }

            val request: StringRequest = object : StringRequest(Request.Method.POST, requestUrl, listener, errorListener) {
                override fun getBodyContentType(): String = "application/json; charset=utf-8"

                override fun getBody(): ByteArray = requestBody.toByteArray(Charsets.UTF_8)
            }

            AdaNetworkClient.doStringRequest(request)
        }
    }
}
