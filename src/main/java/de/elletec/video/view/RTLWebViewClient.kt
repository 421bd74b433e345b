/*
 * Passes the WebView's navigation and page events on to WebViewListeners and lets the listener
 * decide whether the WebView loads a URL itself.
 */
package de.elletec.video.view

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import de.elletec.video.interfaces.WebViewListeners

/**
 * Hands the WebView's page events to the screen's [WebViewListeners].
 */
class RTLWebViewClient(private val listeners: WebViewListeners) : WebViewClient() {

    /**
     * Returning true stops the WebView from loading the URL and false lets it load, so the
     * listener's answer decides.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean =
        listeners.handleUrlLoading(request.url)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listeners.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listeners.onPageFinished()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Only the request URL is passed on; this also fires for failing sub-resources, not only
        // for the main page.
        listeners.onReceivedHttpError(request.url)
    }
}
