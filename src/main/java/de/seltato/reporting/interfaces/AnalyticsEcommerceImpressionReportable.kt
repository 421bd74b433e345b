package de.seltato.reporting.interfaces

import com.google.android.gms.analytics.ecommerce.Product

/**
 * An enhanced ecommerce product impression. The comment is the screen name.
 */
interface AnalyticsEcommerceImpressionReportable : Reportable {
    val product: Product
    val comment: String?
    val actionList: String?
}
