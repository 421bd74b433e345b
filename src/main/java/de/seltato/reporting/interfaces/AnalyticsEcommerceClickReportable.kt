package de.seltato.reporting.interfaces

import com.google.android.gms.analytics.ecommerce.Product

/**
 * An enhanced ecommerce product click. The comment is the screen name.
 */
interface AnalyticsEcommerceClickReportable : Reportable {
    val product: Product
    val comment: String?
    val actionList: String?
}
