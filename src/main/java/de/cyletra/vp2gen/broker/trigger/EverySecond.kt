package de.cyletra.vp2gen.broker.trigger

/**
 * Fired once a second while the player is running.
 */
class EverySecond : Trigger()
