package tv.spotx.smartclientandroid.lib.dto

/**
 * How a click on the ad reaches the advertiser's page. Sent to the ad engine as its ordinal.
 */
enum class SxClickType {
    CLICKABLE_WITH_CONFIRMATION_DIALOG,
    CLICKABLE_ON_FULL_AREA
}
