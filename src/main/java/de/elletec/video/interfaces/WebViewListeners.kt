/*
 * WebView event callbacks. Only handleUrlLoading has no default and must be implemented; all the
 * others default to no-ops.
 */
package de.elletec.video.interfaces

import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient

interface WebViewListeners {
    fun onPageStarted(url: String?) {}
    fun handleUrlLoading(link: Uri): Boolean
    fun onProgressChanged(visibility: Int) {}
    fun onReceivedHttpError(link: Uri) {}
    fun onPageFinished() {}
    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {}
    fun onHideCustomView() {}
}
