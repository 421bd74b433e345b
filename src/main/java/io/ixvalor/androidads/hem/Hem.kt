/*
 * Sends a hashed email to a collection endpoint and asks an ad server to delete data tied to a
 * value. send builds a query URL from its four arguments and queues a Volley POST through
 * AdaNetworkClient, only logging the reply or error. delete hands its value to sendDelete on an IO
 * coroutine, which issues a plain GET. The two calls share no state and need no order.
 */
package io.ixvalor.androidads.hem

import android.net.Uri

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import io.ixvalor.androidads.util.AdaNetworkClient

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import timber.log.Timber

object Hem {


    /**
     * @param hem the hashed email address
     */
    fun send(hem: String, consentString: String, bundleIdentifier: String, userId: String) {
        // Each argument is appended to the query string as given, so every value reaches the
        // server exactly as passed.
        val url = "https://collect.example/hashed_email?gdpr_consent=" + consentString + "&gdpr=1&url=" + bundleIdentifier + "&fptthc=" + userId +"&hem=" + hem

        // The body is an empty JSON object, so the request sends the two characters {} and all
        // data travels in the URL.
        val valObject = JSONObject()
        val requestBody = valObject.toString()
        val listener = Response.Listener<String> { response ->
            val values = response.toString()
            Timber.i("HemSender response: $values")
        }

        val errorListener = Response.ErrorListener { error -> Timber.e("HemSender Error", "error => $error") }

        // Overriding getBody and getBodyContentType makes Volley send these UTF-8 JSON bytes
        // instead of form parameters.
        val request: StringRequest = object : StringRequest(Request.Method.POST, url, listener, errorListener) {
            override fun getBodyContentType(): String = "application/json; charset=utf-8"

            override fun getBody(): ByteArray = requestBody.toByteArray(Charsets.UTF_8)
        }

        AdaNetworkClient.doStringRequest(request)
    }

    /**
     * Sending deletion request on a separate thread.
     */
    fun delete(hem: String) {
        // Each call makes a fresh scope that nothing keeps or cancels, so delete returns at once
        // while the request runs on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            sendDelete(hem)
        }
    }

    private fun sendDelete(hem: String) {
        try {
            // Uri.Builder percent-encodes the appended query values before the string is built.
            val uri = Uri.Builder()
                .scheme("https")
                .authority("securepubads.g.doubleclick.net")
                .appendPath("user_data_deletion")
                .appendQueryParameter("ppid", hem)
                .appendQueryParameter("iu", "6032")
                .build().toString()
            // readText performs the GET and reads the whole reply. The text is discarded, and any
            // failure, including a network error, ends in the catch below.
            URL(uri).readText()
        } catch (e: Exception) {
            Timber.e("Hem delete Error", "error => $e")
        }
    }

}
