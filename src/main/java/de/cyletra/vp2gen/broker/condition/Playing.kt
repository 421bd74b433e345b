package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/**
 * Met while the player is playing; paused, buffering or ended playback does not count.
 */
class Playing : AbstractCondition {
    override fun isMet(state: State?): Boolean = state?.state == State.State.PLAYING
}
