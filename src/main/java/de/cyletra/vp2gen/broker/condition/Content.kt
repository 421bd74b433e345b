package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/**
 * Met while the content video, not an ad, is in the player. Bumpers belong to the ad sequence
 * but are checked separately with Bumper.
 */
class Content : AbstractCondition {
    override fun isMet(state: State?): Boolean = state != null && !state.isAdPlaying
}
