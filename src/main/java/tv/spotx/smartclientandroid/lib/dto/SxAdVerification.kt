/*
 * Models an ad's verification entries, each with a vendor, a parameter string, an optional
 * JavaScript resource and tracking URLs, and parses a JSON array of them with Moshi's Kotlin
 * reflection adapter.
 */
package tv.spotx.smartclientandroid.lib.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import tv.spotx.smartclientandroid.lib.utils.Log

data class SxAdVerification(
    val vendor: String? = null,
    val verificationParameters: String? = null,
    val javascriptResource: SxJavaScriptResource? = null,
    val tracking: SxTracking? = null
) {

    companion object {
        @Throws(IOException::class)
        internal fun fromRaw(rawData: String): List<SxAdVerification>? {
            Log.v("rawData: $rawData")
            // A new Moshi instance and list adapter are built on each call, and the reflection
            // factory lets the Kotlin default values fill fields absent from the JSON.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val listType = Types.newParameterizedType(List::class.java, SxAdVerification::class.java)
            val adapter: JsonAdapter<List<SxAdVerification>> =
                moshi.adapter<List<SxAdVerification>>(listType)

            // Returns null when the input is the JSON literal null, and malformed input surfaces
            // as an exception.
            return adapter.fromJson(rawData)
        }

        /**
         * isBrowserOptional defaults to true only for the exact string "true" in browserOptional,
         * so "TRUE" or a missing value gives false.
         */
        data class SxJavaScriptResource(
            val url: String? = null,
            val apiFramework: String? = null,
            private val browserOptional: String? = null,
            val isBrowserOptional: Boolean = browserOptional == "true"
        )

        data class SxTracking(
            val verificationNotExecuted: List<SxTrackingItem>? = null
        )

        data class SxTrackingItem(
            val url: String
        )
    }
}
