package de.seltato.reporting

import android.app.Activity
import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.interfaces.Reportable
import de.seltato.reporting.writer.AnalyticsWriter
import de.seltato.reporting.writer.VoidWriter
import de.seltato.reporting.writer.Writer
import de.seltato.utils.RTLiLog
import de.seltato.utils.RTLiUtils

/**
 * Wraps the Google Analytics tracker.
 *
 * When initialized and not opted out, reports go to the tracker through an [AnalyticsWriter];
 * otherwise they go to a [VoidWriter]. The opt-out is kept in shared preferences, so it outlives
 * the process.
 */
object AnalyticsHelper {
    const val SHARED_PREFERENCES_NAME = "SP_AnalyticsHelper"
    const val OPT_OUT_ACTIVE_KEY = "optOutActive_analytics"
    private const val TAG = "AnalyticsHelper"

    private var config: AnalyticsConfig? = null
    private var tracker: Tracker? = null
    private var advertisingIdCollection = false
    private var writer: Writer = VoidWriter()

    /**
     * Called by ReportingManager.withAnalytics: a new tracker from the config's tracker XML.
     */
    @JvmStatic
    fun initialize(context: Context, config: AnalyticsConfig) {
        this.config = config
        val analytics = GoogleAnalytics.getInstance(context)
        tracker = analytics.newTracker(config.trackerConfigResId).apply {
            enableAdvertisingIdCollection(advertisingIdCollection)
        }
        analytics.setAppOptOut(isOptOutEnabled(context))
        writer = createWriter(context)
    }

    /**
     * Kept for a tracker made later, too.
     */
    @JvmStatic
    fun enableAdvertisingIdCollection(enabled: Boolean) {
        advertisingIdCollection = enabled
        tracker?.enableAdvertisingIdCollection(enabled)
    }

    @JvmStatic
    fun enableOptOut(activity: Activity) {
        RTLiUtils.getPreferences(activity, SHARED_PREFERENCES_NAME).edit().putBoolean(OPT_OUT_ACTIVE_KEY, true).commit()
        GoogleAnalytics.getInstance(activity).setAppOptOut(true)
        RTLiLog.i(TAG, "Analytics OptOut is enabled: reporting to /dev/null")
        writer = VoidWriter()
    }

    @JvmStatic
    fun disableOptOut(activity: Activity) {
        RTLiUtils.getPreferences(activity, SHARED_PREFERENCES_NAME).edit().remove(OPT_OUT_ACTIVE_KEY).commit()
        GoogleAnalytics.getInstance(activity).setAppOptOut(false)
        RTLiLog.i(TAG, "Analytics OptOut is disabled: delegating reports to Google Analytics")
        // A running writer is kept, so queued ecommerce impressions are not lost.
        if (writer is VoidWriter) {
            writer = createWriter(activity)
        }
    }

    @JvmStatic
    fun isOptOutEnabled(context: Context): Boolean {
        return RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).getBoolean(OPT_OUT_ACTIVE_KEY, false)
    }

    /**
     * The tracker's client id, or null before initialization.
     */
    @JvmStatic
    fun getClientId(): String? {
        return tracker?.get("&cid")
    }

    @JvmStatic
    fun send(reportable: Reportable) {
        writer.send(reportable)
    }

    private fun createWriter(context: Context): Writer {
        val tracker = tracker
        val config = config
        if (tracker == null || config == null || isOptOutEnabled(context)) {
            return VoidWriter()
        }
        return AnalyticsWriter(tracker, config)
    }
}
