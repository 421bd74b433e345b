package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * appv: the version name of the app, once AdSlotManager is set up.
 */
class VersionTargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        val context = AdSlotManager.config?.context ?: return
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return
        builder.addCustomTargeting("appv", versionName)
    }
}
