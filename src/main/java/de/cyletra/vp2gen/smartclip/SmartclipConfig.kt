/*
 * Bundles ad call parameters, separator strings, flags, a bitrate and listeners; callers must
 * supply the call config, separators, bitrate and finish listener.
 */
package de.cyletra.vp2gen.smartclip

import de.cyletra.vp2gen.interfaces.OnAdClickListener

data class SmartclipConfig(
    val adCallConfig: AdCallConfig,
    val adSeperator: Map<AdSeparatorType, String>,
    val isSmartTV: Boolean = false,
    val isPremiumPlus: Boolean = false,
    val allowSkipAd: Boolean = false,
    val onAdClickListener: OnAdClickListener? = null,
    val desiredBitrate: Int,
    val adPlayoutFinishListener: AdPlayoutFinishListener
)
