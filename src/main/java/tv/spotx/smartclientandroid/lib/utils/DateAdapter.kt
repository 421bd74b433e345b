/*
 * Moshi reads and writes Date as UTC text with milliseconds, both directions through one pattern.
 */
package tv.spotx.smartclientandroid.lib.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates travel as the ISO 8601 text of JavaScript's Date.toJSON(), e.g. "2024-05-01T12:00:00.000Z".
 */
internal class DateAdapter {
    /**
     * A fresh formatter per call, since SimpleDateFormat is not thread-safe; the literal 'Z' is
     * right only because the zone is set to UTC.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @FromJson
    fun fromJson(json: String): Date = format().parse(json) ?: Date(0)

    @ToJson
    fun toJson(date: Date): String = format().format(date)
}
