package de.cyletra.vp2gen.model.meta

/**
 * Picture-in-picture settings of a player; the defaults need no settings.
 */
class PiPConfig
