/*
 * Sends enhanced ecommerce product clicks and batched product impressions to a Google Analytics
 * tracker. Clicks go out at once as a single event. Impressions are added to one shared event
 * builder and flushed when ten have collected or when sendImpressionQueue is called. Both paths
 * first copy the config's durable custom dimensions, then add the reportable's own dimensions,
 * rejecting any that reuse a durable position. The tracker's screen name is set to the
 * reportable's comment before each send or enqueue.
 */
package de.seltato.reporting.writer

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction
import de.seltato.reporting.config.AnalyticsConfig
import de.seltato.reporting.exception.CustomDimensionException
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickDimensionReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceClickReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionDimensionReportable
import de.seltato.reporting.interfaces.AnalyticsEcommerceImpressionReportable

internal class AnalyticsEcommerceWriter(analyticsTracker: Tracker, analyticsConfig: AnalyticsConfig) {
    /**
     * Number of impressions in the current builder; reset to zero on every flush.
     */
    private var impressionCounter: Int = 0
    private val config: AnalyticsConfig
    private var tracker: Tracker
    /**
     * Accumulates impressions across addToImpressionQueue calls until sendImpressionQueue replaces
     * it with a fresh builder.
     */
    private var impressionBuilder: HitBuilders.EventBuilder

    init {
        this.tracker = analyticsTracker
        this.config = analyticsConfig
        impressionBuilder = HitBuilders.EventBuilder()
    }

    fun sendEcommerceClickEvent(reportable: AnalyticsEcommerceClickReportable) {
        val product = reportable.product
        val screenName = reportable.comment
        val productAction = ProductAction("click").setProductActionList(reportable.actionList)
        val eventBuilder = HitBuilders.EventBuilder()
                .addProduct(product)
                .setProductAction(productAction)
                .setAction("Product Click")
                .setCategory("Enhanced Ecommerce")

        val durableDimensionPositions = mutableSetOf<Int>()
        val durableCustomDimensions = config.durableCustomDimensions
        // Durable dimensions with a null entry or null value are skipped and do not reserve their
        // position.
        for (position in durableCustomDimensions.keys) {
            val value = durableCustomDimensions[position]?.value ?: continue
            eventBuilder.setCustomDimension(position, value)
            durableDimensionPositions.add(position)
        }

        if (reportable is AnalyticsEcommerceClickDimensionReportable) {
            for ((key, value) in reportable.customDimensions) {
                // A reportable dimension at a durable position throws CustomDimensionException
                // before tracker.send is reached, so nothing is sent for that click.
                if (durableDimensionPositions.contains(key)) {
                    throw CustomDimensionException("Positions of durable dimensions and AnalyticsEcommerceClickDimensionReportable collide - (see: http://i.imgur.com/xgz9nkR.gif)")
                }
                eventBuilder.setCustomDimension(key, value)
                durableDimensionPositions.add(key)
            }
        }

        tracker.setScreenName(screenName)
        tracker.send(eventBuilder.build())
    }

    fun addToImpressionQueue(impressionReportable: AnalyticsEcommerceImpressionReportable) {
        val product = impressionReportable.product
        val screenName = impressionReportable.comment

        impressionBuilder.addProduct(product).addImpression(product, impressionReportable.actionList)
                .setAction("Product Impressions")
                .setCategory("Enhanced Ecommerce")

        val durableDimensionPositions = mutableSetOf<Int>()
        val durableCustomDimensions = config.durableCustomDimensions
        for (position in durableCustomDimensions.keys) {
            val value = durableCustomDimensions[position]?.value ?: continue
            impressionBuilder.setCustomDimension(position, value)
            durableDimensionPositions.add(position)
        }

        if (impressionReportable is AnalyticsEcommerceImpressionDimensionReportable) {
            for ((key, value) in impressionReportable.customDimensions) {
                if (durableDimensionPositions.contains(key)) {
                    throw CustomDimensionException("Positions of durable dimensions and AnalyticsEcommerceImpressionDimensionReportable collide - (see: http://i.imgur.com/xgz9nkR.gif)")
                }
                impressionBuilder.setCustomDimension(key, value)
                durableDimensionPositions.add(key)
            }
        }
        tracker.setScreenName(screenName)
        // Example: the tenth call raises the counter from 9 to 10, meeting the threshold, so the
        // batch is sent and the counter returns to 0.
        impressionCounter++

        if (impressionCounter >= 10) {
            sendImpressionQueue()
        }
    }

    fun sendImpressionQueue() {
        tracker.send(impressionBuilder.build())
        // A new builder drops the sent products and dimensions so the next batch starts empty.
        impressionBuilder = HitBuilders.EventBuilder()
        impressionCounter = 0
    }
}
