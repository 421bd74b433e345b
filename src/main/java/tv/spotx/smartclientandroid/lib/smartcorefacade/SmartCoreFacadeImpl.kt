/*
 * Bridges the host app and a JavaScript ad runtime: outbound calls such as loading, skipping,
 * click-through and ad-info queries are logged and forwarded to the optional javaScriptProxy,
 * while @JavascriptInterface callbacks from the page become reads and writes on adSlotDelegate.
 * Most page callbacks are wrapped in runBlockingMain and return its result directly, so getters
 * hand a plain value back to the page. When javaScriptProxy is null, outbound calls do nothing,
 * queries yield null or false, and eventType reads as null.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.net.Uri
import android.webkit.JavascriptInterface

import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoHeader
import tv.spotx.smartclientandroid.lib.dto.SxAdVerification
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.MainCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.runBlockingMain

/**
 * Implementation for [SmartCoreFacade].
 */
internal class SmartCoreFacadeImpl(
        override var adSlotDelegate: SxAdSlotDelegate,
        var javaScriptProxy: JavaScriptProxy? = null
) : MainCoroutineScopeContext("SmartCoreFacadeImpl"),
        SmartCoreFacade {

    @Deprecated(
            "Use one of the non deprecated load methods.",
            ReplaceWith("One of the non deprecated load methods."))
    override suspend fun loadAd(adTag: Uri, opener: Uri?, closer: Uri?, publisherBumper: Uri?, envVars: String, skipAdDuration: Int) {
        // Defers to the default body in SmartCoreFacade rather than forwarding to the proxy
        // itself.
        super.loadAd(adTag, opener, closer, publisherBumper, envVars, skipAdDuration)
    }

    override suspend fun loadAd(adTag: Uri, autoPlay: Boolean, opener: Uri?, closer: Uri?, bumper: Uri?, envVars: String, skipAdDuration: Int) {
        Log.i("$adTag, $autoPlay, $opener, $closer, $bumper")
        // Keeps only the clips that were given, in opener, closer, bumper order; for example, an
        // opener and a bumper with a null closer give a two-element list. The list is set before
        // the proxy starts loading.
        adSlotDelegate.separatorClips = listOfNotNull(opener, closer, bumper)
        javaScriptProxy?.loadAd(adTag, autoPlay, opener, closer, bumper, envVars, skipAdDuration)
    }

    override suspend fun hasClickThrough(): Boolean {
        Log.i()
        // Without a proxy, no click-through is reported.
        return javaScriptProxy?.hasClickThrough() ?: false
    }

    override suspend fun clickThrough(): String? {
        Log.i()
        return javaScriptProxy?.clickThrough()
    }

    override suspend fun skipCurrentAd() {
        Log.i()
        javaScriptProxy?.skipCurrentAd()
    }

    override suspend fun startAdSlot() {
        Log.i()
        javaScriptProxy?.startAdSlot()
    }

    override suspend fun getAdInfo(): SxAdInfo? {
        Log.i()
        return javaScriptProxy?.getAdInfo()
    }

    override suspend fun getAdVerification(): List<SxAdVerification>? {
        Log.i()
        return javaScriptProxy?.getAdVerification()
    }

    /** @see [SmartCoreFacade.release] */
    override fun release() {
        // The base scope is released first, then the proxy.
        super.release()
        javaScriptProxy?.release()
    }

    @Suppress("unused")
    @JavascriptInterface
    override fun onAdTagLoaded(usesAutoPlay: Boolean) = runBlockingMain {
        Log.i("usesAutoPlay=$usesAutoPlay")
        // The proxy is notified before the delegate, so both learn the autoplay mode from the same
        // callback.
        javaScriptProxy?.onAdTagLoaded(usesAutoPlay)
        adSlotDelegate.onAdTagLoaded(usesAutoPlay)
    }.asUnit()

    @Suppress("unused")
    @JavascriptInterface
    override fun onLoadMedia(url: String, autoPlay: Boolean, disableSeeking: Boolean) = runBlockingMain {
        Log.i("url=$url; autoPlay=$autoPlay; disableSeeking=$disableSeeking")
        // Protocol-relative URLs are loaded over https
        val fullUrl = if (url.startsWith("//")) "https:$url" else url
        adSlotDelegate.load(fullUrl, autoPlay, disableSeeking)
    }.asUnit()

    @JavascriptInterface
    override fun getError(): String {
        // Returns an empty string when there is no latest error or it has no message, so the page
        // always receives a non-null String.
        return adSlotDelegate.latestError?.message.orEmpty()
    }

    @JavascriptInterface
    override fun onGetCurrentMediaPosition(): Long = runBlockingMain {
        val result = adSlotDelegate.currentPosition
        Log.d("onGetCurrentMediaPosition() $result")
        result
    }

    @JavascriptInterface
    override fun onGetCurrentMediaDuration(): Long = runBlockingMain {
        val result = adSlotDelegate.currentDuration
        Log.d("onGetCurrentMediaDuration() $result")
        result
    }

    @JavascriptInterface
    override fun onSetVolume(volume: Float) = runBlockingMain {
        Log.d("onSetVolume($volume)")
        adSlotDelegate.volume = volume
    }

    @JavascriptInterface
    override fun onGetVolume(): Float = runBlockingMain {
        val volume = adSlotDelegate.volume
        Log.d("onGetVolume() $volume")
        volume
    }

    @JavascriptInterface
    override fun onIsMuted(): Boolean = runBlockingMain {
        val mute = adSlotDelegate.mute
        Log.d("onIsMuted() $mute")
        mute
    }

    @JavascriptInterface
    override fun onSetMute(shouldMute: Boolean) = runBlockingMain {
        Log.d("onMute() $shouldMute")
        adSlotDelegate.mute = shouldMute
    }

    @JavascriptInterface
    override fun onIsPaused(): Boolean = runBlockingMain {
        // The delegate only exposes a play flag, so the paused state is its negation.
        val paused = !adSlotDelegate.play
        Log.d("onIsPaused() $paused")
        paused
    }

    @JavascriptInterface
    override fun onPause() = runBlockingMain {
        Log.d("onPause()")
        adSlotDelegate.play = false
    }

    @JavascriptInterface
    override fun onPlay() = runBlockingMain {
        Log.d("onPlay()")
        adSlotDelegate.play = true
    }

    @JavascriptInterface
    override fun onSeek(offset: Long) = runBlockingMain {
        Log.d("onSeek($offset)")
        // The seek result is discarded through asUnit, so the bridge method returns Unit.
        adSlotDelegate.seek(offset)
    }.asUnit()

    @JavascriptInterface
    override fun onEventCallback(adInfoHeader: String) = execute {
        // Falls back to a fresh SxAdInfo when there is no proxy or it returns null. The page's
        // header string is then parsed and overwrites any header before the info reaches the
        // delegate. Unlike the other callbacks, this one runs through execute.
        val adInfo = javaScriptProxy?.getAdInfo() ?: SxAdInfo()
        adInfo.header = SxAdInfoHeader.fromRaw(adInfoHeader)
        Log.v("onEventCallback($adInfo)")
        adSlotDelegate.adInfo = adInfo
    }.asUnit()

    /**
     * The value lives in the proxy; with no proxy, writes are dropped and reads return null.
     */
    override var eventType: SxEventType?
        get() = javaScriptProxy?.eventType
        set(value) {
            javaScriptProxy?.eventType = value
        }
}
