package tv.spotx.smartclientandroid.lib.dto

/**
 * VAST break position macro, sent as its ordinal.
 */
enum class SxBreakPosition {
    STAND_ALONE
}
