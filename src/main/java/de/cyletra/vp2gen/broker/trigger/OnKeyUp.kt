package de.cyletra.vp2gen.broker.trigger

/**
 * Fired when a key goes up on the player view.
 */
class OnKeyUp : Trigger()
