/*
 * Adds the curl key-value to an ad request from AdSlotManager.contentUrl, read at each call, and
 * skips it while the URL is empty.
 */
package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * curl: the current AdSlotManager.contentUrl, sent only when set.
 */
class ContentUrlTargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        if (AdSlotManager.contentUrl != "") {
            builder.addCustomTargeting("curl", AdSlotManager.contentUrl)
        }
    }
}
