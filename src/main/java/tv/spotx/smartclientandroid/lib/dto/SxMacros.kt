/*
 * Holds the macro values sent with an ad request and turns them into JSON. The secondary
 * constructor copies most fields from an SxConfiguration, takes some from the Android context or
 * from fixed values, and lets a debug setting replace the advertiser id. toJson then writes the
 * result through a reflection-based Moshi adapter.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import tv.spotx.smartclientandroid.lib.utils.DebugSettings

/**
 * Every property is nullable and defaults to null, so callers set only the macros they know.
 * Moshi's default writer leaves the null ones out of the JSON.
 */
class SxMacros(val adCategories: List<String>? = null,
                          val appName: String? = null,
                          val blockedCategories: List<String>? = null,
                          val breakPosition : SxBreakPosition? = null,
                          val clientUa: String? = null,
                          val contentId: String? = null,
                          val contentPlayhead: String? = null,
                          val deviceIp: String? = null,
                          val deviceUa: String? = null,
                          val extension: List<String>? = null,
                          val ifa: String? = null,
                          val ifaType: String? = null,
                          val inventoryState: List<String>? = null,
                          val latLong: String? = null,
                          val limitAdTracking: Boolean? = null,
                          val mediaMime: List<String>? = null,
                          val mediaPlayhead: String? = null,
                          val placementType : Int? = null,
                          val playerCapabilities : List<SxPlayerCapabilities>? = null,
                          val regulations: List<String>? = null,
                          val verificationVendors: List<String>? = null

) {
    /**
     * appName comes from the app's package name and deviceUa is fixed to "android".
     * contentPlayhead is always null here, and placementType is reduced to its integer code, which
     * may itself be null.
     */
    constructor(context: Context, config: SxConfiguration): this(
        config.adCategories,
        context.packageName,
        config.blockedCategories,
        config.breakPosition,
        config.clientUa,
        config.contentId,
        null,
        config.deviceIp,
        "android",
        config.extension,
        // A debug advertiser id overrides the configured one
        DebugSettings.debugSettings.advertiserId ?: config.ifa,
        config.ifaType,
        config.inventoryState,
        config.latLong,
        config.limitAdTracking,
        config.mediaMime,
        config.mediaPlayhead,
        config.placementType.code,
        config.playerCapabilities,
        config.regulations,
        config.verificationVendors,
    )

    fun toJson(): String {
        // A new Moshi instance is built on each call, with the four adapters from
        // EnvironmentVariables.Companion registered alongside the Kotlin reflection factory.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(EnvironmentVariables.Companion.PairAdapter())
            .add(EnvironmentVariables.Companion.ConnectionTypeAdapter())
            .add(EnvironmentVariables.Companion.BreakPositionAdapter())
            .add(EnvironmentVariables.Companion.DeviceTypeAdapter()).build()
        val adapter = moshi.adapter(SxMacros::class.java)
        return adapter.toJson(this)
    }
}
