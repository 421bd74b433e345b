/*
 * Device classes on which an AdSizeConfig size is requested.
 */
package io.ixvalor.androidads.adslots

enum class DeviceType {
    PHONE,
    TABLET
}
