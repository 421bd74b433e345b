package de.seltato.reporting.interfaces

/**
 * A product click with its own custom dimensions (position to value), beside the durable ones.
 */
interface AnalyticsEcommerceClickDimensionReportable : AnalyticsEcommerceClickReportable {
    val customDimensions: Map<Int, String>
}
