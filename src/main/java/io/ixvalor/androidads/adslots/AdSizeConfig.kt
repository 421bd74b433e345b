package io.ixvalor.androidads.adslots

/**
 * An ad size in dp, the device types it is requested on and the groups that exclude it.
 */
class AdSizeConfig(
    val width: Int,
    val height: Int,
    val deviceTypes: Array<DeviceType>,
    val excludeGroups: Array<AdSizeGroup>?
)
