package de.seltato.reporting.interfaces

/**
 * A product impression with its own custom dimensions (position to value), beside the durable ones.
 */
interface AnalyticsEcommerceImpressionDimensionReportable : AnalyticsEcommerceImpressionReportable {
    val customDimensions: Map<Int, String>
}
