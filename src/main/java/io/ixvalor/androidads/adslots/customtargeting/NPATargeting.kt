package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * npa=1 asks for non-personalised ads, npa=0 allows personalised ones; tfcd=1 tags a child user.
 */
class NPATargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        builder.addCustomTargeting("npa", if (AdSlotManager.nonPersonalizedAds) "1" else "0")
        if (AdSlotManager.getIsChildStatus()) {
            builder.addCustomTargeting("tfcd", "1")
        }
    }
}
