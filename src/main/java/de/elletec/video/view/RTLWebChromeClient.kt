/*
 * Turns page-load progress into a visibility for the loading indicator and passes full-screen view
 * events to WebViewListeners.
 */
package de.elletec.video.view

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import de.elletec.video.interfaces.WebViewListeners

/**
 * Shows the loading indicator while a page loads and hands full-screen video to the screen.
 */
class RTLWebChromeClient(private val context: Context?, private val listeners: WebViewListeners) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // A progress of 40 gives VISIBLE and only 100 gives GONE.
        listeners.onProgressChanged(if (newProgress < 100) View.VISIBLE else View.GONE)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // The default behaviour is not called, so showing the full-screen view is left entirely to
        // the listener.
        listeners.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        listeners.onHideCustomView()
    }
}
