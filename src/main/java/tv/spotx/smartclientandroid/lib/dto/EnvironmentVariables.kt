/*
 * Gathers device, network, screen and configuration details into one object and turns it into
 * JSON. The secondary constructor reads each value from DebugSettings.debugSettings first, then
 * falls back to SxConfiguration or the Context. toJson passes the whole object to Moshi. Nested
 * adapters write a Pair as a "first,second" string, the click, connection and break-position enums
 * as ordinals, and the device type as a lowercased name.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.content.Context
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Locale
import tv.spotx.smartclientandroid.lib.utils.DebugSettings
import tv.spotx.smartclientandroid.lib.utils.isConnectedToWan
import tv.spotx.smartclientandroid.lib.utils.isConnectedToWifi
import tv.spotx.smartclientandroid.lib.utils.screenHeight
import tv.spotx.smartclientandroid.lib.utils.screenWidth

/**
 * An object containing information about the environment in which an [SxAdDecisionRequest]
 * takes place. 
 */
class EnvironmentVariables (
    val desiredBitrate: Int? = null,
    val desiredMimeTypes: List<String>? = null,
    val deviceType: SxDeviceType? = null,
    val connectionType: SxConnectionType? = null,
    val networkReachability: SxConnectionType? = null,
    val playerHeight: Int? = null,
    val playerWidth: Int? = null,
    val playerSize: Pair<Int, Int>? = null,
    val screenHeight: Int? = null,
    val screenWidth: Int? = null,
    val deviceScreenSize: DeviceScreenSize? = null,
    val pageTitle: String? = null,
    val allowInswipe: Boolean? = null,
    val fif: String? = null,
    val of: String? = null,
    val blocked: Boolean? = null,
    val macro: SxMacros? = null
) {
    /**
     * Only these fields are filled in; the player size fields, pageTitle, allowInswipe, fif, of
     * and blocked stay null. connectionType and networkReachability come from two separate
     * getConnectionType calls.
     */
    constructor(context: Context, config: SxConfiguration): this(
        desiredBitrate = DebugSettings.debugSettings.desiredBitrate ?: config.desiredBitrate,
        desiredMimeTypes = DebugSettings.debugSettings.desiredMimetypes ?: config.desiredMimetypes,
        deviceType = DebugSettings.debugSettings.deviceType ?: SxDeviceType.getCurrent(context),
        connectionType = getConnectionType(context),
        networkReachability = getConnectionType(context),
        screenHeight = DebugSettings.debugSettings.displayHeight ?: context.screenHeight(),
        screenWidth = DebugSettings.debugSettings.displayWidth ?: context.screenWidth(),
        deviceScreenSize = DeviceScreenSize().apply {
            // Reads the same sources as screenHeight and screenWidth, so both forms report the
            // same size.
            height = DebugSettings.debugSettings.displayHeight ?: context.screenHeight()
            width = DebugSettings.debugSettings.displayWidth ?: context.screenWidth()
        },
        macro = SxMacros(context, config)
    )

    /**
     * A new Moshi instance is built on every call. Reflection handles the object's fields, and the
     * registered adapters handle Pair and the enum types.
     */
    fun toJson(): String {
        return Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .add(PairAdapter())
            .add(ClickTypeAdapter())
            .add(ConnectionTypeAdapter())
            .add(BreakPositionAdapter())
            .add(DeviceTypeAdapter())
            .build()
            .adapter(EnvironmentVariables::class.java)
            .toJson(this)
    }

    companion object {
        /**
         * A non-null debug override wins over the live Wi-Fi and WAN checks. Wi-Fi is checked
         * before WAN, and UNKNOWN is returned when neither is connected.
         */
        private fun getConnectionType(context: Context): SxConnectionType {
            return if (DebugSettings.debugSettings.networkReachability != null) {
                // The override's text is uppercased and matched by constant name, so a value
                // printing as "wifi" becomes WIFI. Text that matches no constant makes valueOf
                // throw.
                SxConnectionType.valueOf(DebugSettings.debugSettings.networkReachability?.toString()?.uppercase(Locale.getDefault()) ?: SxConnectionType.UNKNOWN.name )
            } else if (context.isConnectedToWifi()) {
                SxConnectionType.WIFI
            } else if (context.isConnectedToWan()) {
                SxConnectionType.WWAN
            } else {
                SxConnectionType.UNKNOWN
            }
        }

        /**
         * Has mutable, nullable fields so the constructor can fill it in an apply block. It is
         * serialized as an object with height and width.
         */
        class DeviceScreenSize() {
            var height: Int? = null
            var width: Int? = null
        }

        class PairAdapter {
            @FromJson
            fun fromJson(json: String): Pair<Int, Int> {
                // The text must have at least two comma-separated integers. For example,
                // "1280,720" gives Pair(1280, 720). A missing comma or non-numeric text throws.
                val components = json.split(",")
                return Pair<Int, Int>(components[0].toInt(), components[1].toInt())
            }
        
            @ToJson
            fun toJson(pair: Pair<Int, Int>?): String {
                if (pair != null) {
                    return "${pair.first},${pair.second}"
                } else {
                    // A null pair is written as an empty string rather than JSON null.
                    return ""
                }
            }
        }

        /**
         * Reordering the SxClickType constants changes the numbers this adapter writes and reads.
         */
        class ClickTypeAdapter {
            @FromJson
            fun fromJson(json: Int): SxClickType {
                // Treats the number as an index into the constants, so a negative or too-large
                // value throws.
                return SxClickType.values().get(json)
            }
        
            @ToJson
            fun toJson(clickType: SxClickType?): Int {
                if (clickType != null) {
                    return clickType.ordinal
                } else {
                    // Null is written as -1.
                    return -1
                }
            }
        }

        /**
         * Uses the same ordinal scheme as ClickTypeAdapter, applied to SxConnectionType.
         */
        class ConnectionTypeAdapter {
            @FromJson
            fun fromJson(connectionType: Int): SxConnectionType {
                return SxConnectionType.values().get(connectionType)
            }
        
            @ToJson
            fun toJson(connectionType: SxConnectionType?): Int {
                if (connectionType != null) {
                    return connectionType.ordinal
                } else {
                    return -1
                }
            }
        }

        /**
         * Uses the same ordinal scheme, applied to SxBreakPosition.
         */
        class BreakPositionAdapter {
            @FromJson
            fun fromJson(breakPosition: Int): SxBreakPosition {
                return SxBreakPosition.values().get(breakPosition)
            }
        
            @ToJson
            fun toJson(breakPosition: SxBreakPosition?): Int {
                if (breakPosition != null) {
                    return breakPosition.ordinal
                } else {
                    return -1
                }
            }
        }

        class DeviceTypeAdapter {
            @FromJson
            fun fromJson(deviceType: String): SxDeviceType {
                // Matches the text by constant name after uppercasing it, so "tv" would map to a
                // TV constant if one exists. Unknown text throws.
                return SxDeviceType.valueOf(deviceType.uppercase(Locale.getDefault()))
            }
        
            @ToJson
            fun toJson(deviceType: SxDeviceType?): String {
                if (deviceType != null) {
                    // Written in lowercase; fromJson uppercases the text again when reading it
                    // back.
                    return deviceType.toString().lowercase(Locale.getDefault())
                } else {
                    return ""
                }
            }
        }
    }
}
