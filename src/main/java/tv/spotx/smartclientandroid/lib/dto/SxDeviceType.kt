/*
 * Picks MOBILE or TABLET by name from the device_type string resource, and valueOf throws
 * IllegalArgumentException for any other value.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.content.Context
import tv.spotx.smartclientandroid.lib.R

enum class SxDeviceType {
    MOBILE,
    TABLET;

    companion object {
        fun getCurrent(context: Context): SxDeviceType {
            val deviceType = context.getString(R.string.device_type)
            return valueOf(deviceType)
        }
    }
}
