/*
 * Declares the suspending commands that load an ad tag, start the ad slot and skip the current ad,
 * plus queries for verification, ad info and click-through. It inherits the nullable event type
 * and release from EventDispatcher.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.net.Uri
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdVerification
import java.io.IOException

internal interface CoreCommandDispatcher : EventDispatcher {

    @Deprecated(
        "Use one of the non deprecated load methods.",
        ReplaceWith("One of the non deprecated load methods."),
    )
    /**
     * Forwards every argument unchanged to the overload below with autoPlay fixed to true, so
     * callers of this deprecated form always get autoplay.
     */
    suspend fun loadAd(
        adTag: Uri,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null,
        envVars: String = "{}",
        skipAdDuration: Int = -1,
    ) = loadAd(
        adTag,
        autoPlay = true,
        opener,
        closer,
        bumper,
        envVars,
        skipAdDuration,
    )

    /**
     * When callers omit them, implementers receive envVars as the string "{}" and skipAdDuration
     * as -1.
     */
    suspend fun loadAd(
        adTag: Uri,
        autoPlay: Boolean = true,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null,
        envVars: String = "{}",
        skipAdDuration: Int = -1,
    )

    suspend fun startAdSlot()

    suspend fun skipCurrentAd()

    /**
     * The annotation makes IOException a checked exception for Java callers, so they must catch or
     * declare it.
     */
    @Throws(IOException::class)
    suspend fun getAdVerification(): List<SxAdVerification>?

    suspend fun getAdInfo(): SxAdInfo?

    suspend fun hasClickThrough(): Boolean

    suspend fun clickThrough(): String?

}
