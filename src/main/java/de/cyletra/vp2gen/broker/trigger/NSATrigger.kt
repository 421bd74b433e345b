package de.cyletra.vp2gen.broker.trigger

/**
 * A trigger that is not tied to one event: an executor bound to it runs on every trigger fired at
 * its timing.
 */
open class NSATrigger : Trigger()
