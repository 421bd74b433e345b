/*
 * Lists the three separator kinds used as keys for separator strings.
 */
package de.cyletra.vp2gen.smartclip

enum class AdSeparatorType {
    OPENER,
    CLOSER,
    BUMPER_URL
}
