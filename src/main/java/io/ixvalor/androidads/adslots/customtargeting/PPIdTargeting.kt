package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.util.AndroidIdRetriever

/**
 * ppid: the hashed Android ID as publisher provided id, sent only while personalised ads are allowed.
 */
class PPIdTargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        if (!AdSlotManager.nonPersonalizedAds && AndroidIdRetriever.androidIdHashed != "") {
            builder.addCustomTargeting("ppid", AndroidIdRetriever.androidIdHashed)
        }
    }
}
