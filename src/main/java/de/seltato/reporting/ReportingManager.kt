package de.seltato.reporting

import android.app.Application

import de.peltezo.lib.IRLSession
import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.interfaces.Reportable

/**
 * Entry point of the reporting library:
 * `ReportingManager.initialize(application).isDebuggable(false).withAnalytics(config)`, then
 * `ReportingManager.report(reportable)`.
 */
object ReportingManager {

    /**
     * Set by the builder. While true, RTLiLog writes to logcat, and AgofHelper and IombHelper pass
     * it to INFOnline as the debug flag.
     */
    @JvmStatic
    var isDebuggable = false
        private set

    private var analyticsConfig: AnalyticsConfig? = null

    @JvmStatic
    fun initialize(application: Application): Builder {
        return Builder(application)
    }

    /**
     * The config given to withAnalytics; its durable custom dimensions go with every analytics hit.
     */
    @JvmStatic
    fun getAnalyticsConfig(): AnalyticsConfig {
        return analyticsConfig
            ?: throw IllegalStateException("ReportingManager.initialize(..).withAnalytics(..) was not called")
    }

    /**
     * Before withAnalytics, or while analytics is opted out, the report is dropped.
     */
    @JvmStatic
    fun report(reportable: Reportable) {
        AnalyticsHelper.send(reportable)
    }

    /**
     * Closes the peltezo IRL session, e.g. when the app's main activity goes away.
     */
    @JvmStatic
    fun terminateIRL() {
        IRLSession.terminateSession()
    }

    class Builder internal constructor(private val application: Application) {
        fun isDebuggable(debuggable: Boolean): Builder {
            ReportingManager.isDebuggable = debuggable
            return this
        }

        fun withAnalytics(config: AnalyticsConfig): Builder {
            analyticsConfig = config
            AnalyticsHelper.initialize(application, config)
            return this
        }
    }
}
