/*
 * Decodes the header of an ad payload (event type, issuer and timestamp) with Moshi, using
 * DateAdapter for the timestamp and SxAdInfoEventType.JsonAdapter for the type.
 */
package tv.spotx.smartclientandroid.lib.dto

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import tv.spotx.smartclientandroid.lib.utils.DateAdapter
import tv.spotx.smartclientandroid.lib.utils.Log
import java.util.Date

data class SxAdInfoHeader(
    val type: SxAdInfoEventType? = null,
    val issuer: String? = null,
    val timestamp: Date? = null
) {

    companion object {

        fun fromRaw(rawData: String): SxAdInfoHeader? {

            Log.v("rawData: $rawData")

            // Exactly {} returns null instead of a header whose fields are all null.
            if(rawData == EMPTY_JSON){
                return null
            }

            return Moshi.Builder().add(KotlinJsonAdapterFactory()).add(DateAdapter())
                .add(SxAdInfoEventType.JsonAdapter()).build()
                .adapter(SxAdInfoHeader::class.java).fromJson(rawData)
        }
    }
}
