package tv.spotx.smartclientandroid.lib.dto

/**
 * VAST player capabilities macro values, sent by name.
 */
enum class SxPlayerCapabilities {
    MUTE
}
