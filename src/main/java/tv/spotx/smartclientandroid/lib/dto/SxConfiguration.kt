/*
 * Holds the player and ad-request settings and turns size strings into pixel values.
 * toSizeParameter maps "-1" and "-2" to the match and wrap constants and converts decimal dip or
 * sp strings through the density helpers. toRatio picks an orientation by its ordinal.
 * SxConfiguration bundles style and text resource ids, skip and click-through behaviour, layout
 * and VAST request attributes, and OUTSTREAM and INSTREAM are preset instances that differ in
 * initial mute, end behaviour and playhead.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.content.Context
import android.view.ViewGroup
import tv.spotx.smartclientandroid.lib.R
import tv.spotx.smartclientandroid.lib.utils.dpToPx
import tv.spotx.smartclientandroid.lib.utils.spToPx

/**
 * Any integer outside the enum's ordinals gives null, so 0 gives HORIZONTAL, 1 gives VERTICAL and
 * 2 gives null.
 */
fun Int.toRatio(): SxLayoutConfiguration.SxOrientation? {
    return SxLayoutConfiguration.SxOrientation.values().firstOrNull { it.ordinal == this }
}

fun String.toSizeParameter(context: Context): Int {
    return when (this) {
        "-1" -> ViewGroup.LayoutParams.MATCH_PARENT
        "-2" -> ViewGroup.LayoutParams.WRAP_CONTENT
        else -> when {
            // The pattern needs digits on both sides of a dot, so "16.0dip" becomes dpToPx(16.0f)
            // while "16dip" falls through and throws, and dropLast(3) strips the "dip" suffix.
            this.matches(Regex("\\d+\\.\\d+dip")) -> context.dpToPx(this.dropLast(3).toFloat())
            // dropLast(2) strips "sp", and the float result from either branch is truncated by the
            // toInt below.
            this.matches(Regex("\\d+\\.\\d+sp")) -> context.spToPx(this.dropLast(2).toFloat())
            else -> throw UnsupportedOperationException("Can not convert \"$this\" to dimension.")
        }.toInt()
    }
}

data class SxConfiguration(

    /* Player constants */
    var title: Int = 0,
    var titleStyle: Int = R.style.Player_Title,
    var showMuteToggleButton: Boolean = true,
    var unmuteIconStyle: Int = R.style.Player_MuteIcon_Unmute,
    var muteIconStyle: Int = R.style.Player_MuteIcon_Mute,
    var initialMuted: Boolean = false,
    var onEndBehaviour: SxOnEndBehaviour = SxOnEndBehaviour.NOTHING,
    var onEndBehaviourWhenSkipped: SxOnEndBehaviour = SxOnEndBehaviour.COLLAPSE,
    var repeatButtonStyle: Int = R.style.Player_RepeatButton,
    var allowAdSkipping: Boolean = true,
    // Used only when allowAdSkipping is set to true
    var skipAdDuration: Int = -1,
    var skipButtonText: Int = R.string.skip_button_text,
    var skipButtonStyle: Int = R.style.Player_SkipButton,
    var showPlaybackProgress: Boolean = true,
    var progressBarStyle: Int = R.style.Player_ProgressBar,
    var clickType: SxClickType = SxClickType.CLICKABLE_WITH_CONFIRMATION_DIALOG,
    // Use only when clickType is set to CLICKABLE_WITH_CONFIRMATION_DIALOG
    var clickThroughDialogTitle: Int = 0,
    var clickThroughDialogMessage: Int = R.string.clickthroughDialogMessage,
    var clickThroughDialogPositiveAnswer: Int = R.string.clickthroughDialogPositiveLabel,
    var clickThroughDialogNegativeAnswer: Int = R.string.clickthroughDialogNegativeLabel,
    var clickThroughListener: (((Boolean) -> Unit) -> Boolean)? = null,
    var layoutConfiguration: SxLayoutConfiguration = SxLayoutConfiguration(),

    /* Player-specific VAST constants */
    var desiredBitrate: Int = -1,
    var desiredMimetypes: List<String> = listOf("video/mp4", "video/webm"),

    /* VAST attributes  */
    val adCategories: List<String> = listOf(),
    val blockedCategories: List<String> = listOf(),
    val breakPosition: SxBreakPosition = SxBreakPosition.STAND_ALONE,
    val clientUa: String = "",
    val contentId: String = "",
    val deviceIp: String = "127.0.0.1",
    val extension: List<String> = listOf(),
    val ifa: String = "",
    val ifaType: String = "",
    val inventoryState: List<String> = listOf(),
    val latLong: String = "",
    val limitAdTracking: Boolean = false,
    val mediaMime: List<String> = listOf("video/mp4"),
    // Pass in playhead only if outstream else use default
    // HH:MM:SS.mmm
    val mediaPlayhead: String = "",
    val placementType: SxPlacementType = SxPlacementType.Companion.UNDEFINED,
    val playerCapabilities: List<SxPlayerCapabilities> = listOf(
        SxPlayerCapabilities.MUTE // Autoplaying player having capability only to render ads in mute mode
    ),
    val regulations: List<String> = listOf(),
    val verificationVendors: List<String> = listOf(),
    val omidPartnerName: String = DEFAULT_OMID_PARTNER_NAME,
    val omidPartnerSdkOrAppVersion: String = DEFAULT_OMID_SDK_OR_APP_VERSION,
    val progressUpdateIntervalMs: Long = 25,
    val variantsWithProgress: List<SxVariant> = listOf(SxVariant.COMMERCIAL)
) {

    companion object {
        /**
         * These are single shared objects with many var fields, so changing a field on one of them
         * changes it for every user, while copy() gives a separate instance to adjust.
         */
        val OUTSTREAM = SxConfiguration(
            initialMuted = true,
            onEndBehaviour = SxOnEndBehaviour.REPEAT_BUTTON,
            mediaPlayhead = "00:00:00.000"
        )

        val INSTREAM = SxConfiguration(
            initialMuted = false,
            onEndBehaviour = SxOnEndBehaviour.NOTHING
        )

        /**
         * These are the defaults for omidPartnerName and omidPartnerSdkOrAppVersion.
         */
        private const val DEFAULT_OMID_PARTNER_NAME: String = "spotx"
        private const val DEFAULT_OMID_SDK_OR_APP_VERSION: String = "1.0"
    }
}
