package tv.spotx.smartclientandroid.lib.dto

/**
 * What the ad player shows once an ad has ended.
 */
enum class SxOnEndBehaviour {
    NOTHING,
    COLLAPSE,
    REPEAT_BUTTON
}
