/*
 * A mutable set of optional debug overrides held in one shared companion instance. Every field
 * stays null until set, and reset swaps in a fresh all-null instance.
 */
package tv.spotx.smartclientandroid.lib.utils

import android.net.Uri
import tv.spotx.smartclientandroid.lib.dto.SxConnectionType
import tv.spotx.smartclientandroid.lib.dto.SxDeviceType

data class DebugSettings(
        var adTag: Uri? = null,
        var adTitle: String? = null,
        var advertiserId: String? = null,
        var skipOffset: Int? = null,
        var deviceType: SxDeviceType? = null,
        var networkReachability: SxConnectionType? = null,
        var displayWidth: Int? = null,
        var displayHeight: Int? = null,
        var desiredBitrate: Int? = null,
        var desiredMimetypes: List<String>? = null,
        var opener: Uri? = null,
        var closer: Uri? = null,
        var bumper: Uri? = null
) {
    companion object {
        /**
         * Reset replaces this object rather than clearing it, so references taken earlier keep
         * their old values.
         */
        var debugSettings = DebugSettings()

        fun reset() {
            debugSettings = DebugSettings()
        }
    }
}
