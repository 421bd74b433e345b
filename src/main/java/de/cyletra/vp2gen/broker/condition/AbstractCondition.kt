package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/**
 * A condition an executor's plugin waits for. PluginBroker asks it on every trigger that matches,
 * with the player's state of that moment.
 */
interface AbstractCondition {
    fun isMet(state: State?): Boolean
}
