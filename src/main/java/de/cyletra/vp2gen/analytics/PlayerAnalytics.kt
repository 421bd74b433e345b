package de.cyletra.vp2gen.analytics

/**
 * The host's analytics tracker, as GATracking uses it. Metrics and dimensions are set before the
 * event they belong to is sent.
 */
abstract class PlayerAnalytics {
    abstract fun getClientId(): String

    abstract fun setCustomMetrics(customMetrics: Map<Int, Float?>)

    abstract fun setCustomDimensions(customDimensions: Map<Int, String?>)

    abstract fun sendEvent(category: String, action: String, label: String?, value: Int?)
}
