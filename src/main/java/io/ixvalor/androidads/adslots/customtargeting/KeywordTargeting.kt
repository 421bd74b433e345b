package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * kw: the slot's keywords comma-separated, sent only when there are any.
 */
data class KeywordTargeting(val keywords: List<String>) : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        if (keywords.isNotEmpty()) {
            builder.addCustomTargeting("kw", keywords.joinToString(","))
        }
    }
}
