package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * index=1 on an index (overview) page, index=0 on a detail page.
 */
data class IndexTargeting(val isIndex: Boolean) : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        builder.addCustomTargeting("index", if (isIndex) "1" else "0")
    }
}
