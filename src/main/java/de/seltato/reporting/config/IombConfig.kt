/*
 * Holds the IOMB offer and base URL, both null until assigned.
 */
package de.seltato.reporting.config

class IombConfig {
    var offer: String? = null
    var baseUrl: String? = null
}
