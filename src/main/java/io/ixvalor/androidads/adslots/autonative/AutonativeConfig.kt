package io.ixvalor.androidads.adslots.autonative

import io.ixvalor.androidads.adslots.AdSlotConfig

/**
 * Config of an autonative slot. It keeps only the 200x200 NOT_AUTONATIVE size, the template the teaser is
 * rendered from.
 */
class AutonativeConfig(position: Int, isIndexPage: Boolean) : AdSlotConfig(position, isIndexPage) {

    init {
        isAutonative = true
    }
}
