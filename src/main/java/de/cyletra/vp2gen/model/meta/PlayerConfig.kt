/*
 * Immutable player settings: only the content video, the disabled-audio-language flag and the
 * analytics settings must be passed, and every other option defaults to off, null, empty or a
 * freshly built nested object.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.plugin.TrackingEvent
import de.cyletra.vp2gen.smartclip.SmartclipConfig

/**
 * As a data class, a variant can be made with copy(), which keeps every value not named.
 */
data class PlayerConfig(
    val contentVideo: ContentVideo,
    val videoService: String = "",
    val appName: String = "",
    val isShowProgressDialog: Boolean = false,
    val station: String? = null,
    val withSeekButtons: Boolean = false,
    val withVideoSettings: Boolean = false,
    val withAudioLanguages: Boolean = false,
    val isPremium: Boolean = false,
    val isSmartTV: Boolean = false,
    val withAds: Boolean = false,
    val withContinuousPlay: Boolean = false,
    val withBitmovinAnalytics: Boolean = false,
    val withNielsenTracking: Boolean = false,
    val smartclipConfig: SmartclipConfig? = null,
    val drmConfig: DrmConfig? = null,
    val withDisabledAudioLanguage: Boolean,
    val personalisationId: String? = null,
    val analyticsConfig: AnalyticsConfig,
    val isFireTV: Boolean = false,
    val pipConfig: PiPConfig = PiPConfig(),
    val expertSettings: ExpertSettings = ExpertSettings()
) {
    /**
     * Only deviceType and commentMap have defaults, so all seven string fields must be given;
     * commentMap stays null unless supplied.
     */
    data class AnalyticsConfig(
        val deviceType: TrackingEvent.DeviceType = TrackingEvent.DeviceType.DEFAULT,
        val userId: String,
        val userStatus: String,
        val loginStatus: String,
        val buildVersion: String,
        val videoQuality: String,
        val userPayStatus: String,
        val userProfileId: String,
        val commentMap: Map<Int, String>? = null

    )

    /**
     * The outer default ExpertSettings() gives livePresentationDelay the value 30_000.
     */
    data class ExpertSettings(
        val livePresentationDelay: Long = 30_000L
    )
}
