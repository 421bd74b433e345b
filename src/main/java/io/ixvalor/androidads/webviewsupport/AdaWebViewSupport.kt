package io.ixvalor.androidads.webviewsupport

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebView

import com.google.android.gms.ads.MobileAds

import io.ixvalor.androidads.util.AndroidIdRetriever

import java.util.Locale
import java.util.UUID

class AdaWebViewSupport(val webView: WebView, val baseUrl: String, context: Context) {

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("gamwebtest", Context.MODE_PRIVATE)

    private val javaScriptInterface: AdAWebViewSupportInterface = AdAWebViewSupportInterface(webView)

    init {
        // Starts device id retrieval in the background. Construction does not wait for it.
        AndroidIdRetriever.execute(context)
    }

    /**
     * Creates / Gets & backups a stable authentication id in local storage & adds it as a cookie to the webview.
     * @return the created or retrieved authentication id
     */
    fun createAuthId(): String {
        // Reuses the stored id, otherwise creates an uppercase random UUID. setAuthId persists it,
        // so later calls return the same value.
        val authIdLocal: String = sharedPreferences.getString("authId", null) ?: UUID.randomUUID().toString().uppercase(Locale.ROOT)
        setAuthId(authIdLocal)

        return authIdLocal
    }

    /**
     * Stores the specified authentication id in local storage & adds it as a cookie to the webview.
     * @param authId id to be stored
     */
    fun setAuthId(authId: String) {
        sharedPreferences.edit()?.putString("authId", authId)?.apply()
        // The cookie is scoped to baseUrl and rewritten on every call.
        CookieManager.getInstance().setCookie(baseUrl, "authId=" + authId)
    }

    fun finishRegistration() {
        // The interface is exposed to page scripts under the name "AdAWebViewSupport" once
        // JavaScript is enabled.
        webView.addJavascriptInterface(javaScriptInterface, "AdAWebViewSupport")
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        MobileAds.registerWebView(webView)
    }

}
