package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * A trigger that also looks at the player's state: the plugin runs only if match() is true.
 */
abstract class StateTrigger : Trigger() {
    abstract fun match(state: State?): Boolean
}
