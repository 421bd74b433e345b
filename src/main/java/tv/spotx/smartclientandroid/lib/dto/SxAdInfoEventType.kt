/*
 * Maps the event names found in ad payload headers to SxAdInfoEventType constants and back. Each
 * constant keeps its wire name in rawValue, and the nested JsonAdapter converts in both directions
 * once it is added to a Moshi builder, as SxAdInfoHeader.fromRaw does.
 */
package tv.spotx.smartclientandroid.lib.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

enum class SxAdInfoEventType(private val rawValue: String) {
    ON_AD_TAG_PARSED("AdTagParsed"),
    ON_AD_SLOT_START("AdSlotStart"),
    ON_AD_SLOT_STARTED("AdSlotStarted"),
    ON_AD_CLICKED("AdClickThru"),
    ON_AD_ERROR("AdError"),
    ON_AD_FINISHED("AdStopped"),
    ON_AD_FIRST_QUARTILE("AdVideoFirstQuartile"),
    ON_AD_IMPRESSION("AdImpression"),
    ON_AD_LINEARITY_CHANGE("AdLinearChange"),
    /**
     * This shares the wire name AdTagParsed with ON_AD_TAG_PARSED, so decoding that name returns
     * ON_AD_TAG_PARSED, the first declared match; encoding either constant writes AdTagParsed.
     */
    ON_AD_MANIFEST_LOADED("AdTagParsed"),
    ON_AD_MID_POINT("AdVideoMidpoint"),
    ON_AD_PAUSED("AdPaused"),
    ON_AD_PLAYBACK_FINISHED("AdVideoComplete"),
    ON_AD_PLAYBACK_START("AdVideoStart"),
    ON_AD_PLAYING("AdPlaying"),
    ON_AD_PROGRESS("AdProgress"),
    ON_AD_SCHEDULED("AdLoaded"),
    ON_AD_SKIPPABLE_STATE_CHANGE("AdSkippableStateChange"),
    ON_AD_SKIPPED("AdSkipped"),
    ON_AD_SLOT_COMPLETE("AdSlotComplete"),
    ON_AD_SLOT_FINISHED("AdSlotStopped"),
    ON_AD_STARTED("AdStarted"),
    ON_AD_THIRD_QUARTILE("AdVideoThirdQuartile"),
    COMPANIONS_DETECTED("CompanionsDetected"),
    AD_COMPANIONS_DETECTED("AdCompanionsDetected"),
    EXTENSIONS_DETECTED("ExtensionsDetected"),
    ON_AD_CREATIVE_VIEW("AdCreativeView"),
    ON_AD_VOLUME_CHANGED("AdVolumeChanged"),
    ON_AD_MUTED("AdMuted"),
    ON_AD_UNMUTED("AdUnmuted"),
    ON_ICONS_DETECTED("IconsDetected"),
    ON_AD_VERIFICATION_DETECTED("AdVerificationDetected");

    internal class JsonAdapter {
        /**
         * Scans the constants in declaration order and throws JsonDataException for an unknown
         * name, so an unrecognised event type fails the whole parse.
         */
        @FromJson
        fun fromJson(json: String): SxAdInfoEventType =
            values().firstOrNull { it.rawValue == json }
                ?: throw JsonDataException("SxAdInfoEventType with rawValue $json does not exist!")

        @ToJson
        fun toJson(type: SxAdInfoEventType): String = type.rawValue
    }
}
