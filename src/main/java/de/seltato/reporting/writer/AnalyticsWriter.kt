/*
 * AnalyticsHelper builds this writer only once it has a tracker and a config and no opt-out is
 * stored, and then routes every report through send. Each reportable is dispatched by the first
 * sub-interface it matches. Screen views and events are built here, while ecommerce clicks and
 * impressions go to one shared AnalyticsEcommerceWriter. The durable dimensions are read from the
 * config on every hit, so dimensions added or cleared after construction apply to the next hit.
 * While the config is under test, each hit is logged and then dropped before the tracker sees it.
 */
package de.seltato.reporting.writer

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionReportable
import de.seltato.reporting.interfaces.AnalyticsEventReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable
import de.seltato.reporting.interfaces.Reportable
import de.seltato.utils.RTLiLog

/**
 * Sends screen views, events and ecommerce hits to the Google Analytics tracker, each with the
 * durable custom dimensions of the config. Other reportables are only logged.
 */
class AnalyticsWriter(private val tracker: Tracker, private val config: AnalyticsConfig) : Writer() {
    /**
     * Built once per writer, so impressions added to its queue stay with this writer for as long
     * as it is in use.
     */
    private val ecommerceWriter = AnalyticsEcommerceWriter(tracker, config)

    override fun send(reportable: Reportable) {
        // Branch order counts: a reportable that implements several of these interfaces takes the
        // first match, and the dimension variants of click and impression fall into their base
        // branches.
        when (reportable) {
            is AnalyticsScreenReportable -> sendScreenView(reportable)
            is AnalyticsEventReportable -> sendEvent(reportable)
            is AnalyticsEcommerceClickReportable -> if (!isUnderTest("ecommerce click")) {
                ecommerceWriter.sendEcommerceClickEvent(reportable)
            }
            is AnalyticsEcommerceImpressionReportable -> if (!isUnderTest("ecommerce impression")) {
                ecommerceWriter.addToImpressionQueue(reportable)
            }
            else -> RTLiLog.i(TAG, "Not an analytics reportable: $reportable")
        }
    }

    private fun sendScreenView(reportable: AnalyticsScreenReportable) {
        // GA needs a screen name, so a screen view without one is only logged.
        val screenName = reportable.getComment()
        if (screenName == null) {
            RTLiLog.i(TAG, "analyticsScreenReportable.getComment() has an empty instance")
            return
        }
        val builder = HitBuilders.ScreenViewBuilder()
        // Dimensions are set before the under-test check, so they appear in the log even when
        // nothing is sent.
        val dimensions = setDurableCustomDimensions(builder)
        RTLiLog.i(TAG, "GA: [SCREEN= $screenName / $dimensions]")
        if (isUnderTest("screen view")) {
            return
        }
        // The screen name is set on the tracker itself, so later events without a comment reuse
        // it.
        tracker.setScreenName(screenName)
        tracker.send(builder.build())
    }

    private fun sendEvent(reportable: AnalyticsEventReportable) {
        val builder = HitBuilders.EventBuilder()
            .setCategory(reportable.category)
            .setAction(reportable.action)
            .setLabel(reportable.label)
            .setValue(reportable.value)
        val dimensions = setDurableCustomDimensions(builder)
        RTLiLog.i(TAG, "GA: [CATEGORY= ${reportable.category} / ACTION= ${reportable.action} / LABEL= ${reportable.label} / $dimensions]")
        if (isUnderTest("event")) {
            return
        }
        // Without a comment the event keeps the tracker's screen name, i.e. the last screen view's.
        reportable.comment?.let { tracker.setScreenName(it) }
        tracker.send(builder.build())
    }

    /**
     * Sets every durable dimension that has a value and returns them for the log.
     */
    private fun setDurableCustomDimensions(builder: HitBuilders.HitBuilder<*>): String {
        val logMessage = StringBuilder()
        for ((position, dimension) in config.durableCustomDimensions) {
            // A lazy value is worked out on its first read and then kept. A null result skips that
            // position, so if position 5 yields null, the hit carries no cd5.
            val value = dimension.value ?: continue
            builder.setCustomDimension(position, value)
            logMessage.append("cd").append(position).append('=').append(value).append(", ")
        }
        // Example: dimensions 1="a" and 3="b" give "cd1=a, cd3=b, ", with a trailing separator.
        return logMessage.toString()
    }

    /**
     * Logs the drop only when under test; on true the caller must return without sending.
     */
    private fun isUnderTest(hitType: String): Boolean {
        if (config.isUnderTest) {
            RTLiLog.i(TAG, "Under test: $hitType not sent")
        }
        return config.isUnderTest
    }

    companion object {
        private const val TAG = "AnalyticsWriter"
    }
}
