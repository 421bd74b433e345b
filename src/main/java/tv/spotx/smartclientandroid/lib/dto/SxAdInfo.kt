/*
 * Decodes a JSON ad-state payload into SxAdInfo with Moshi, using the Kotlin reflection factory,
 * DateAdapter and SxVariantAdapter; every field is optional, so absent keys keep their constructor
 * defaults.
 */
package tv.spotx.smartclientandroid.lib.dto

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import tv.spotx.smartclientandroid.lib.utils.DateAdapter
import tv.spotx.smartclientandroid.lib.utils.Log

internal const val EMPTY_JSON = "{}"

data class SxAdInfo(
    var header: SxAdInfoHeader? = null,
    val adId: String? = null,
    val title: String? = null,
    val variant: SxVariant = SxVariant.UNKNOWN,
    val skippable: Boolean? = null,
    val currentClip: Int? = null,
    val totalClips: Int? = null,
    val currentCommercial: Int? = null,
    val totalCommercials: Int? = null,
    val totalCommercialsDuration: Int? = null,
    val totalCommercialsCurrentTime: Int? = null,
    val duration: Int? = null,
    val currentTime: Int? = null,
    val wrapperTags: List<String>? = null,
    val universalAdID: String? = null,
    val errorCode: Int? = null
) {

    companion object {

        internal fun fromRaw(rawData: String): SxAdInfo? {

            Log.v("rawData: $rawData")

            // Only the exact text {} returns null; any other spacing, such as { }, is parsed and
            // yields an SxAdInfo holding only defaults.
            if(rawData == EMPTY_JSON){
                return null
            }

            // A new Moshi instance is built on every call, and malformed JSON makes fromJson throw
            // rather than return null.
            return Moshi.Builder().add(KotlinJsonAdapterFactory()).add(DateAdapter()).add(SxVariantAdapter()).build()
                .adapter(SxAdInfo::class.java).fromJson(rawData)
        }
    }
}
