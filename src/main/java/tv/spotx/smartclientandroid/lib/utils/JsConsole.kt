package tv.spotx.smartclientandroid.lib.utils

import android.webkit.JavascriptInterface

/**
 * Lets JavaScript in a WebView write to the library log.
 */
internal class JsConsole {
    /**
     * Without this annotation, page JavaScript cannot call this method.
     */
    @JavascriptInterface
    fun log(msg: String) {
        Log.d(msg)
    }
}
