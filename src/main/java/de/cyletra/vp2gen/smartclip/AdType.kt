package de.cyletra.vp2gen.smartclip

/**
 * The ad break an ad call asks for; value is sent as the ad call's AD_TYPE parameter.
 */
enum class AdType(val value: String) {
    PREROLL("pre")
}
