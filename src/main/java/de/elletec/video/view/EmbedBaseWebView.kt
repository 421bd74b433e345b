package de.elletec.video.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView for embeds inside an article. It remembers when its page has finished loading, so an
 * embed is loaded only once.
 */
@SuppressLint("SetJavaScriptEnabled")
class EmbedBaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var pageFinishedLoading = false

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageFinishedLoading = true
            }
        }
    }
}
