package de.seltato.reporting.exception

/**
 * Thrown when a reportable's own custom dimension takes a position that a durable dimension holds.
 */
class CustomDimensionException(message: String) : RuntimeException(message)
