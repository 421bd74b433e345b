/*
 * Keeps an in-memory log of messages keyed by System.nanoTime and renders those at or above the
 * current level as colored HTML font lines, oldest first. The level functions feed addMsg, which
 * stores and trims the cache inside execute, then pushes one freshly formatted list to every
 * registered listener. Setting logLevel also updates Log's level and re-notifies listeners with
 * the refiltered list.
 */
package tv.spotx.smartclientandroid.lib.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object LogCache : DefaultCoroutineScopeContext("LogCache") {
    /**
     * The cap counts the whole cache, not each level: once size reaches it after an insert, the
     * one entry with the smallest key is removed.
     */
    private const val MAX_MESSAGES_PER_LEVEL = 10000
    /**
     * Two messages stamped with the same nanoTime share a key, so the later one overwrites the
     * earlier.
     */
    private val cache = ConcurrentHashMap<Long, Pair<Log.LogLevel, String>>()
    /** Added to a nanoTime key in milliseconds, it gives the entry's wall-clock time. */
    private val NANO_TIME_TO_EPOCH_MS = System.currentTimeMillis() - System.nanoTime() / 1_000_000
    /**
     * Rebuilt on every read by filtering, sorting by key and formatting all entries, so its cost
     * grows with cache size.
     */
    val messagesFormatted: List<String>
        get() = cache
            .entries
            .filter { it.value.first >= logLevel }
            .sortedBy { it.key }
            .map { entry ->
                val color = when (entry.value.first) {
                    Log.LogLevel.VERBOSE -> "#4169E1"
                    Log.LogLevel.DEBUG -> "#6B8E23"
                    Log.LogLevel.INFO -> "#FF8C00"
                    Log.LogLevel.WARN -> "#FF0000"
                    Log.LogLevel.ERROR -> "#FF00FF"
                }

                // Dividing the key by 1_000_000 turns nanoseconds into milliseconds before the
                // epoch offset is added; hh is a 12-hour field, so 13:05 prints as 01.
                val dateFormat = SimpleDateFormat("hh:mm:ss:SSS", Locale.getDefault())

                "<font color=\"${color}\">" +
                        "${dateFormat.format(Date(entry.key / 1_000_000 + NANO_TIME_TO_EPOCH_MS))} " +
                        "${entry.value.first.toString().first()}: " +
                        "${entry.value.second}" +
                        "</font>"
            }
    val listener = CopyOnWriteArrayList<(List<String>) -> Unit>()

    /**
     * Listeners get the list refiltered against the new level immediately, not on the next
     * message.
     */
    var logLevel = Log.logLevel
        set(value) {
            field = value
            Log.logLevel = value
            listener.forEach { it(messagesFormatted) }
        }

    private fun addMsg(
        level: Log.LogLevel,
        msg: String,
        timestamp: Long = System.nanoTime()
    ) {
        execute {
            cache[timestamp] = level to msg
            // Evict the oldest entry once the cache is full
            if (cache.size >= MAX_MESSAGES_PER_LEVEL) cache
                .entries
                .sortedBy { it.key }
                .first()
                .key
                .let { cache.remove(it) }

            // Formatted once so every listener receives the same snapshot.
            val messages = messagesFormatted
            listener.forEach {
                it(messages)
            }
        }.asUnit()
    }

    fun v(msg: String) = addMsg(Log.LogLevel.VERBOSE, msg)
    fun d(msg: String) = addMsg(Log.LogLevel.DEBUG, msg)
    fun i(msg: String) = addMsg(Log.LogLevel.INFO, msg)
    fun w(msg: String) = addMsg(Log.LogLevel.WARN, msg)
    fun e(msg: String) = addMsg(Log.LogLevel.ERROR, msg)
}
