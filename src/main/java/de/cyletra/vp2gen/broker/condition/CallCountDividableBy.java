/*
 * A condition met on every callModulo-th call of isMet, counting from zero, once the count is past
 * start.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.State;

public class CallCountDividableBy implements AbstractCondition {

    private int callCount;
    private int start;
    private boolean includeZero = false;

    private final int callModulo;

    public CallCountDividableBy(final int callModulo, final Boolean noStateCheck) {
        this.callModulo = callModulo;
    }

    public CallCountDividableBy(final int callModulo) {
        this.callModulo = callModulo;
    }

    @Override
    public boolean isMet(final State state) {
        // Example: callModulo 3, start 0: counts 0 to 6 are met only at 3 and 6, the fourth and
        // seventh calls; the count advances whether or not the condition is met.
        final boolean met = (callCount > start || includeZero) && callCount % callModulo == 0;
        callCount++;
        return met;
    }

    public CallCountDividableBy startAt(final int startAt) {
        this.start = startAt;
        return this;
    }
}
