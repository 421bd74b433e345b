package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * Fired with the once-a-second tick; matches once the position has reached the given percentage
 * of the duration. Nothing matches while the duration is unknown.
 */
class Percent : StateTrigger() {
    private var minimum = 0

    fun atLeast(percent: Int): Percent {
        minimum = percent
        return this
    }

    override fun match(state: State?): Boolean {
        val duration = state?.currentVideoDuration ?: 0
        return duration > 0 && state!!.currentPosition * 100 / duration >= minimum
    }
}
