package tv.spotx.smartclientandroid.lib.dto

/**
 * Sent to the ad engine as its ordinal; DebugSettings overrides are matched by name.
 */
enum class SxConnectionType {
    WIFI,
    WWAN,
    UNKNOWN
}
