package de.seltato.reporting.interfaces

/**
 * A Google Analytics screen view. The comment is the screen name; a null comment is not sent.
 */
interface AnalyticsScreenReportable : Reportable {
    fun getComment(): String?
}
