package de.cyletra.vp2gen.broker.trigger

/**
 * Fired when a key goes down on the player view.
 */
class OnKeyDown : Trigger()
