package de.elletec.video.helper

import androidx.core.content.ContextCompat
import de.elletec.video.R
import de.elletec.video.RTLApplication
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object FormatHelper {

    /**
     * The colours of the swipe-to-refresh spinner.
     */
    val swipeRefreshResolvedColors: IntArray
        get() = intArrayOf(
            ContextCompat.getColor(RTLApplication.appContext, R.color.rtlNewsRed),
            ContextCompat.getColor(RTLApplication.appContext, R.color.darkGrey)
        )

    /**
     * "HH:MM:SS" or "MM:SS" to seconds; a missing or unreadable duration gives 0.
     */
    fun convertVideoTimeToSeconds(videoTime: String?): Int {
        val parts = videoTime?.split(":")?.map { it.trim().toIntOrNull() ?: return 0 } ?: return 0
        return parts.fold(0) { seconds, part -> seconds * 60 + part }
    }

    /**
     * "00:12:30" to "12:30": the whole duration in minutes and seconds.
     */
    fun shortenVideoDurationToMinutes(videoTime: String?): String {
        val seconds = convertVideoTimeToSeconds(videoTime)
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * An ISO 8601 timestamp as the local date, e.g. "16.12.2026".
     */
    fun getDateFromISODate(isoDate: String): String =
        DateTime.parse(isoDate).toLocalDateTime().toString(DateTimeFormat.forPattern("dd.MM.yyyy"))

    /**
     * An ISO 8601 timestamp as the local time, e.g. "08:30".
     */
    fun getTimeFromISODate(isoDate: String): String =
        DateTime.parse(isoDate).toLocalDateTime().toString(DateTimeFormat.forPattern("HH:mm"))

    /**
     * "Nachrichten & Wetter" to "nachrichten-wetter", for tracking paths.
     */
    fun createSlugFromString(text: String): String =
        text.lowercase()
            .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')
}
