package de.cyletra.vp2gen.broker.trigger

/**
 * Fired when the player switches to another video, an ad clip or the content.
 */
class VideoChanged : Trigger()
