/*
 * Drives a hidden WebView that hosts the ad core JavaScript and turns facade calls into script
 * calls. The constructor builds the WebView, injects the bundled scripts into index.html and
 * registers jsInterface as the Android bridge. Every outgoing call then goes through
 * evaluateJavaScript, which holds webViewMutex, waits for the first page load on its first run
 * only, and reads the script result from a fresh channel. Player events enter through the
 * eventType setter, which drops repeats before dispatching them, and a startAdSlot request made
 * while an ad tag is loading is held until onAdTagLoaded.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import java.io.IOException

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdVerification
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.utils.Constants
import tv.spotx.smartclientandroid.lib.utils.JsConsole
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.MainCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.executeWithResult
import tv.spotx.smartclientandroid.lib.utils.nullIfBlank
import tv.spotx.smartclientandroid.lib.utils.readAsset
import tv.spotx.smartclientandroid.lib.utils.toGone

/**
 * Adapter class for webview implementation.
 */
internal class WebViewController(
    override val jsInterface: SmartCoreFacadeImpl,
    context: Context
) : MainCoroutineScopeContext("WebViewController"), JavaScriptProxy {

    /**
     * Asset names are read from the app's assets in initializeWebView, and the two interface names
     * are the global objects the page sees.
     */
    companion object {
        const val JS_INDEX_HTML = "index.html"
        const val JS_INTERFACE_NAME = "Android"
        const val JS_CONSOLE_INTERFACE_NAME = "console"
        const val OMID_SDK_FILE = "omsdk-v1.js"
        const val JS_FACADE_FILE = "FacadeBase.js"
        const val JS_EVENT_DISPATCHER_FILE = "EventDispatcher.js"
        const val JS_MAIN_FILE = "SmartclipdemoMain.js"
        const val JS_START_AD_TAG_FILE = "StartAdTag.js"
        const val JS_SMARTCLIENTCORE_FILE = "smartclientcore.min.js"
    }

    /**
     * Set to null by release, after which evaluateJsAndWaitForResult returns "" for every script.
     */
    private var webView: WebView? = null

    /**
     * Rendezvous channel (default capacity) that onPageFinished sends into; it is closed and
     * nulled after the first wait, so later calls skip the page-load wait.
     */
    private var onPageFinishedCalled: Channel<Boolean>? = null

    /**
     * Set when startAdSlot arrives during an ad tag load; consumed once by onAdTagLoaded.
     */
    private var startAdSlotPostponed = false
    private var adTagIsLoading = false

    private val webViewMutex by lazy {
        Mutex()
    }

    /**
     * Separate from webViewMutex so event dispatch calls are handed their own lock rather than the
     * one evaluateJavaScript takes inside.
     */
    private val eventTypeMutex = Mutex()

    private var lastAdTagUrl: String? = null
    /**
     * True between a PLAYER_PLAY and the next ENDED; while false, PLAYER_PAUSE is dropped.
     */
    private var firstPlayReceived = false
    /**
     * Never holds TIME_UPDATE, so TIME_UPDATE is never treated as a repeat.
     */
    private var prevNonTimeUpdateEvent: SxEventType? = null
    override var eventType: SxEventType? = null
        set(value) {
            // Example: PLAY, TIME_UPDATE, TIME_UPDATE, PLAY dispatches PLAY and both TIME_UPDATEs
            // but drops the second PLAY, because prevNonTimeUpdateEvent is still PLAY.
            val ignore = value == null
                    || value == prevNonTimeUpdateEvent
                    || (value == SxEventType.PLAYER_PAUSE && !firstPlayReceived)
            Log.i(msg = "dispatchEventForType($value)${if (ignore) " IGNORE" else ""}")
            if (ignore) return
            execute(mutex = eventTypeMutex) {
                value?.let {
                    evaluateJavaScript("dispatchEventForType('${it.jsType}');")
                }
            }
            // Updated after the dispatch is queued, so the next identical value is filtered.
            if (value != SxEventType.TIME_UPDATE) {
                prevNonTimeUpdateEvent = value
            }
            // An ENDED resets the flag, so a PAUSE after ENDED is dropped until the next PLAY.
            if (!firstPlayReceived && value == SxEventType.PLAYER_PLAY) {
                firstPlayReceived = true
            } else if (firstPlayReceived && value == SxEventType.ENDED) {
                firstPlayReceived = false
            }
            // Ignored values return early, so the field keeps the last dispatched event.
            field = value
        }

    init {
        webView = initializeWebView(WebView(context), context)
        // Created after the page load has been started; onPageFinished reads the field when it
        // fires.
        onPageFinishedCalled = Channel()
    }

    private fun initializeWebView(
        webView: WebView,
        context: Context
    ) = webView.apply {
        // Zero size and gone, so the WebView only runs script and is never shown.
        layoutParams = ViewGroup.LayoutParams(0, 0)
        toGone()

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            blockNetworkLoads = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            userAgentString += Constants.USER_AGENT_SUFFIX
        }

        // Remote debugging of the page is on only when the host app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        addJavascriptInterface(JsConsole(), JS_CONSOLE_INTERFACE_NAME)
        addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The send suspends until waitUntilPageFinishedIsCalled receives, since the
                // channel has no buffer.
                execute {
                    onPageFinishedCalled?.send(true)
                }
            }

        }

        // Concatenates the scripts in this order, one newline between each, into a single block.
        val jsMain = context.readAsset(JS_SMARTCLIENTCORE_FILE) + "\n" +
                context.readAsset(JS_EVENT_DISPATCHER_FILE) + "\n" +
                context.readAsset(JS_FACADE_FILE) + "\n" +
                context.readAsset(JS_MAIN_FILE) + "\n" +
                context.readAsset(OMID_SDK_FILE) + "\n" +
                context.readAsset(JS_START_AD_TAG_FILE)
        // The block fills the format specifier in index.html; any literal percent sign in that
        // template must be written as %% for String.format.
        val html = String.format(context.readAsset(JS_INDEX_HTML), jsMain)
        loadDataWithBaseURL(
            "https://localhost",
            html,
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )
    }

    override suspend fun loadAd(
        adTag: Uri,
        autoPlay: Boolean,
        opener: Uri?,
        closer: Uri?,
        bumper: Uri?,
        envVars: String,
        skipAdDuration: Int
    ) {
        lastAdTagUrl = adTag.toString()
        // Set before the script runs, so a startAdSlot arriving before the tag finishes loading is
        // postponed.
        adTagIsLoading = true
        // Each value is single-quoted through jsEscape; a null Uri becomes the text null, and
        // skipAdDuration is passed as a quoted string.
        val script =
            "playAdWithURL('${jsEscape(adTag)}', $autoPlay, '${jsEscape(opener)}', false, '${jsEscape(closer)}', false, '${jsEscape(bumper)}', false, '${jsEscape(envVars)}', '$skipAdDuration');"
        evaluateJavaScript(script)
    }

    /**
     * Clears the loading flag and replays at most one postponed startAdSlot.
     */
    override fun onAdTagLoaded(usesAutoPlay: Boolean) {
        adTagIsLoading = false
        if (startAdSlotPostponed) {
            startAdSlotPostponed = false
            execute { startAdSlot() }
        }
    }

    override suspend fun hasClickThrough(): Boolean {
        val value = evaluateJavaScript("hasClickThrough();")
        // Only the exact result true yields true; false, null or "" on failure yield false.
        return parseJsBoolean(value)
    }

    override suspend fun clickThrough(): String? {
        val value = evaluateJavaScript("clickThrough();")
        return parseJsString(value).nullIfBlank()
    }

    override suspend fun getAdInfo(): SxAdInfo? {
        val value = evaluateJavaScript("getAdInfo();")
        return if (value.isNotBlank()) {
            // Example: the raw result "{\"id\":1}" loses its outer quotes in parseJsString, and
            // this replace turns {\"id\":1} into {"id":1} for parsing.
            SxAdInfo.fromRaw(value.replace("\\\"", "\""))
        } else {
            null
        }
    }

    @Throws(IOException::class)
    override suspend fun getAdVerification(): List<SxAdVerification>? {
        val value = evaluateJavaScript("getAdVerification();")
            .replace("\\\"", "\"")
        return SxAdVerification.fromRaw(value)
    }

    override suspend fun skipCurrentAd() {
        evaluateJavaScript("skipAd();").asUnit()
    }

    override suspend fun startAdSlot() {
        // While loading, the call returns at once without touching the WebView.
        if (adTagIsLoading) {
            startAdSlotPostponed = true
        } else {
            evaluateJavaScript("startAdSlot();")
        }
    }

    override fun release() {
        super.release()
        // Removes only the Android bridge; the console interface stays registered.
        webView?.removeJavascriptInterface(JS_INTERFACE_NAME)
        webView = null
    }

    private suspend fun evaluateJavaScript(script: String): String {
        // A failure inside the block yields "" instead of an exception, and the mutex keeps script
        // calls from overlapping.
        return executeWithResult(returnOnCatch = "", mutex = webViewMutex) {
            waitUntilPageFinishedIsCalled()
            evaluateJsAndWaitForResult(script)
        }.await()
    }

    private suspend fun evaluateJsAndWaitForResult(script: String): String {
        val webView = webView ?: return ""
        // A new channel per call keeps each result paired with its own script.
        val resultChannel = Channel<String>()

        webView.evaluateJavascript(script, object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                // The callback runs outside a coroutine, so a launch is needed to send into the
                // suspending channel.
                launch {
                    resultChannel.send(value)
                }
            }
        })
        // A JavaScript null result comes back from parseJsString as null and is returned as "".
        return waitForResult(resultChannel) ?: ""
    }

    private suspend fun waitForResult(resultChannel: Channel<String>) =
        try {
            parseJsString(resultChannel.receive())
        } catch (e: TimeoutCancellationException) {
            Log.e(msg = "throwable=$e @ resultChannel.receive")
            ""
        }

    private suspend fun waitUntilPageFinishedIsCalled() =
        onPageFinishedCalled?.let { callback ->
            try {
                // Waits at most 1000 ms; on timeout the script is evaluated anyway.
                withTimeout(1000) { callback.receive() }
            } catch (e: TimeoutCancellationException) {
                //ignore
            } finally {
                // Runs on success or timeout, so only the first evaluateJavaScript call ever
                // waits.
                callback.close()
                onPageFinishedCalled = null
            }
        }

    private fun parseJsString(value: String): String? {
        return when {
            // evaluateJavascript reports results as JSON text, so a string arrives quoted, such as
            // "\"abc\"", which becomes abc.
            value == "null" -> null
            else -> value
                .trim()
                .removeSurrounding("\"")
                .trim()
        }
    }

    private fun parseJsBoolean(value: String) = value == "true"

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun jsEscape(value: Any?) =
        value.toString().replace("\\", "\\\\").replace("'", "\\'")
}
