/*
 * Logs an error through LogCache and checks that its formatted entry shows the time of logging to
 * within ten seconds.
 */
package tv.spotx.smartclientandroid.lib.utils

import de.elletec.video.idleUntil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogCacheTest {

    /** Milliseconds into the half day, as the cache's 12-hour "hh:mm:ss:SSS" shows a time. */
    private fun halfDayMs(calendar: Calendar) = ((calendar[Calendar.HOUR] * 60 + calendar[Calendar.MINUTE]) * 60 +
        calendar[Calendar.SECOND]) * 1000L + calendar[Calendar.MILLISECOND]

    @Test
    fun entriesShowTheTimeOfDayTheyWereLogged() {
        val logged = Calendar.getInstance()
        LogCache.e("log cache time")
        var entry: String? = null
        // Waits up to 10,000 ms, since the formatted entry may appear some time after the call.
        idleUntil(10_000) { LogCache.messagesFormatted.lastOrNull { it.contains("log cache time") }.also { entry = it } != null }
        val shown = Calendar.getInstance().apply {
            time = SimpleDateFormat("hh:mm:ss:SSS", Locale.getDefault()).parse(Regex("\\d\\d:\\d\\d:\\d\\d:\\d{3}").find(entry!!)!!.value)!!
        }
        val halfDay = 12 * 60 * 60 * 1000L
        // Adding twelve hours before the remainder wraps around the half day, so a log at 11:59:59
        // shown as 12:00:01 gives (1,000 − 43,199,000 + 43,200,000) % 43,200,000 = 2,000 ms, not
        // nearly a half day.
        assertTrue(entry, (halfDayMs(shown) - halfDayMs(logged) + halfDay) % halfDay < 10_000)
    }
}
