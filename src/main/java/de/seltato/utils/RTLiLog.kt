package de.seltato.utils

import android.util.Log

import de.seltato.reporting.ReportingManager

/**
 * The library's log. It writes only while ReportingManager is debuggable.
 */
object RTLiLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        if (ReportingManager.isDebuggable) {
            Log.i(tag, message)
        }
    }
}
