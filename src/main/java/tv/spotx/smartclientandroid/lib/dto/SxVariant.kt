/*
 * Classifies a clip as a commercial, a separation clip or unknown.
 */
package tv.spotx.smartclientandroid.lib.dto

enum class SxVariant {
    OPENER,
    CLOSER,
    BUMPER,
    COMMERCIAL,
    UNKNOWN

    ;

    fun isCommercial(): Boolean = this == COMMERCIAL

    fun isSeparationClip(): Boolean = this in listOf(OPENER, CLOSER, BUMPER)
}
