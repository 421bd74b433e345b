/*
 * Holds the AGOF offer value as a mutable property, null until assigned.
 */
package de.seltato.reporting.config

class AgofConfig {
    var offer: String? = null
}
