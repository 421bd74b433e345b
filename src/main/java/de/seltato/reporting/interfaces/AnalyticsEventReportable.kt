package de.seltato.reporting.interfaces

/**
 * A Google Analytics event. A non-null comment becomes the screen name of the event; with a null
 * comment the event carries the screen name of the last screen view.
 */
interface AnalyticsEventReportable : Reportable {
    val action: String
    val category: String
    val comment: String?
    val label: String?
    val value: Long
}
