package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.State

/**
 * Met exactly when the wrapped condition is not.
 */
class Not(private val condition: AbstractCondition) : AbstractCondition {
    override fun isMet(state: State?): Boolean = !condition.isMet(state)
}
