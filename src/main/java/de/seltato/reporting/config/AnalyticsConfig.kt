package de.seltato.reporting.config

import androidx.annotation.XmlRes

import java.util.TreeMap

/**
 * Holds the Google Analytics tracker config (an XML resource with ga_trackingId) and the durable
 * custom dimensions, which go with every analytics hit until they are cleared.
 */
class AnalyticsConfig(@XmlRes val trackerConfigResId: Int) {

    /**
     * Under test, reports are logged but never handed to the tracker.
     */
    val isUnderTest: Boolean
        get() = underTest

    private var underTest = false

    private val customDimensions = TreeMap<Int, Lazy<String?>>()

    /**
     * Position to value, in position order. A value is worked out when a hit first reads it; a null
     * value is not sent.
     */
    val durableCustomDimensions: Map<Int, Lazy<String?>>
        get() = customDimensions

    fun setUnderTest(underTest: Boolean) {
        this.underTest = underTest
    }

    /**
     * A second dimension at the same position replaces the first.
     */
    fun addDurableCustomDimension(position: Int, value: () -> String?) {
        customDimensions[position] = lazy(value)
    }

    fun clearDurableCustomDimensions() {
        customDimensions.clear()
    }
}
