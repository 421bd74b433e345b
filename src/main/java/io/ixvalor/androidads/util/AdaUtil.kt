package io.ixvalor.androidads.util

import kotlin.random.Random

object AdaUtil {

    /**
     * Default ad unit of every slot; AdSlotManager.setup sets it to the configured one if that is valid.
     */
    var AD_UNIT_ID = ""

    /**
     * An ad unit path: "/" followed by the network code and at least one ad unit, e.g. "/1234/app/home".
     */
    private val adUnitPattern = Regex("(/[^/\\s]+){2,}")

    /**
     * Shared by the ad calls of one page impression, so the ad server can tell they belong together.
     */
    private var correlator = newCorrelator()

    fun isValidAdUnit(adUnit: String): Boolean = adUnitPattern.matches(adUnit)

    fun getCorrelator(): Long = correlator

    internal fun renewCorrelator() {
        correlator = newCorrelator()
    }

    private fun newCorrelator() = Random.nextLong(1, Long.MAX_VALUE)
}
