/*
 * Sets up a WebView's cookies and its loading indicator. The cookie values are read from other
 * helpers each time setWebViewCookies runs.
 */
package de.elletec.video.helper

import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout

object WebViewHelper {
    fun setWebViewCookies(cookieManager: CookieManager, webView: WebView?) {
        // A null WebView leaves the cookie manager untouched.
        webView?.let {
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            cookieManager.setCookie(
                ".videoapp.example",
                "authId=${PreferencesHelper.getSourcePointAuthId()}"
            )
            cookieManager.setCookie(
                ".videoapp.example",
                "AdId=${OutBrainHelper.advertisingIdForOutBrainWebWidget}"
            )
            cookieManager.setCookie(
                ".videoapp.example",
                "AppVersion=${OutBrainHelper.versionInfoForOutBrainWebWidget}"
            )
        }
    }

    fun setWebViewItemVisibilities(
        webView: WebView?,
        animationVisibility: Int,
        loadingProgress: ConstraintLayout?,
        loadBlank: Boolean = false
    ) {
        // Does nothing when either the WebView or its current URL is null.
        if (webView != null) {
            val url = webView.url
            if (url != null) {
                loadingProgress?.let {
                    // An external URL hides the indicator and returns early, which also skips the
                    // blank-page load.
                    if (UriHelper.isExternalUrl(Uri.parse(url))) {
                        it.visibility = View.INVISIBLE
                        return
                    }
                    // Any value other than VISIBLE, including GONE, maps to INVISIBLE, so the
                    // indicator keeps its layout space.
                    if (animationVisibility == View.VISIBLE) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                }
                // Reached only when the indicator is null or the URL is not external.
                if (loadBlank) {
                    webView.loadUrl("about:blank")
                }
            }
        }
    }
}
