package tv.spotx.smartclientandroid.lib.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Reads the ad engine's variant names case-insensitively; unknown names give UNKNOWN.
 */
internal class SxVariantAdapter {
    @FromJson
    fun fromJson(json: String): SxVariant =
        SxVariant.values().firstOrNull { it.name.equals(json, ignoreCase = true) } ?: SxVariant.UNKNOWN

    @ToJson
    fun toJson(variant: SxVariant): String = variant.name.lowercase()
}
