/*
 * Matches once the position's share of the duration, rounded to two significant digits, reaches
 * value.
 */
package tv.spotx.smartclientandroid.lib.dto.sequencer

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class SxSequencerRelativePosition(override val value: Double) : SxSequencerPosition {

    override fun match(position: Long, duration: Long): Boolean {
        // For example, 249 of 1000 gives 0.249, which rounds to 0.25 and matches a value of 0.25;
        // a zero duration gives a non-finite quotient, which toBigDecimal rejects with an
        // exception.
        val percentage =
            (position.toDouble() / duration).toBigDecimal(MathContext(2, RoundingMode.HALF_EVEN))
        return percentage.toDouble() >= value
    }

}
