/*
 * Level-filtered logger that sends each accepted message to Android's log under one fixed tag and
 * to LogCache. It also writes to standard output, or to standard error for errors, when
 * Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE is set. Verbose through warn messages get a caller
 * prefix built from the current stack. Error messages instead carry an optional stack trace. The
 * level is shared mutable state, so changing it affects every later call.
 */
package tv.spotx.smartclientandroid.lib.utils

import java.io.PrintWriter
import java.io.StringWriter

object Log {

    /**
     * Enum ordinals order the levels, so the default WARN lets only w and e through.
     */
    var logLevel = LogLevel.WARN

    fun v(msg: String = "") {
        if (logLevel <= LogLevel.VERBOSE) {
            val message = wrapMessage(msg)
            android.util.Log.v(tag, message)
            LogCache.v(message)
            if (Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE) {
                println("V: $message")
            }
        }
    }

    fun d(msg: String = "") {
        if (logLevel <= LogLevel.DEBUG) {
            val message = wrapMessage(msg)
            android.util.Log.d(tag, message)
            LogCache.d(message)
            if (Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE) {
                println("D: $message")
            }
        }
    }

    fun i(msg: String = "") {
        if (logLevel <= LogLevel.INFO) {
            val message = wrapMessage(msg)
            android.util.Log.i(tag, message)
            LogCache.i(message)
            if (Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE) {
                println("I: $message")
            }
        }
    }

    fun w(msg: String = "") {
        if (logLevel <= LogLevel.WARN) {
            val message = wrapMessage(msg)
            android.util.Log.w(tag, message)
            LogCache.w(message)
            if (Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE) {
                println("W: $message")
            }
        }
    }

    fun e(msg: String = "", t: Throwable? = null) {
        if (logLevel <= LogLevel.ERROR) {
            // No caller prefix is added here: e("boom") yields "boom:", and a throwable appends a
            // newline plus its full trace.
            val message = "$msg:${t?.let { "\n${it.stacktraceToString()}" } ?: ""}"
            android.util.Log.e(tag, message)
            LogCache.e(message)
            if (Constants.SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE) {
                System.err.println("E: $message")
            }
        }
    }

    private const val tag = "smartclientandroid"

    enum class LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private fun Throwable.stacktraceToString(): String {
        val stringWriter = StringWriter()
        this.printStackTrace(PrintWriter(stringWriter))
        return stringWriter.toString()
    }

    private fun wrapMessage(message: String): String {
        // Skip the frames of this logger to find the caller
        val stackTrace = Throwable().stackTrace.dropWhile { t -> t.fileName == "Log.kt" }
        // If every frame came from this file, the element is null and the prefix prints null
        // values.
        val stackTraceElement = stackTrace.getOrNull(0)
        // For example, a call from play in Player.kt at 42 gives "[(Player.kt:42)#play] msg".
        return "[(${stackTraceElement?.fileName}:${stackTraceElement?.lineNumber})#${stackTraceElement?.methodName}] $message"
    }
}
