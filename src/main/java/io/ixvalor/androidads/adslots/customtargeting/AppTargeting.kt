package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * app: the package name of the app, once AdSlotManager is set up.
 */
class AppTargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        val context = AdSlotManager.config?.context ?: return
        builder.addCustomTargeting("app", context.packageName)
    }
}
