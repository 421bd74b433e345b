package de.cyletra.vp2gen.broker.trigger

import de.cyletra.vp2gen.model.meta.State

/**
 * Fired with the once-a-second tick; matches when the seconds of content watched so far
 * (State.dwellTime) are one of the given values.
 */
class DwellSecond : StateTrigger() {
    private val seconds = mutableSetOf<Int>()

    fun anyOf(vararg seconds: Int): DwellSecond {
        this.seconds.addAll(seconds.toList())
        return this
    }

    override fun match(state: State?): Boolean = state != null && state.dwellTime in seconds
}
