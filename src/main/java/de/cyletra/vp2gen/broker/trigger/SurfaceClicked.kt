package de.cyletra.vp2gen.broker.trigger

/**
 * Fired when the video surface is clicked.
 */
class SurfaceClicked : Trigger()
