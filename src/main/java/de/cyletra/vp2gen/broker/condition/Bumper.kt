package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/**
 * Met while a bumper clip of the ad sequence is playing.
 */
class Bumper : AbstractCondition {
    override fun isMet(state: State?): Boolean = state?.isBumperPlaying == true
}
