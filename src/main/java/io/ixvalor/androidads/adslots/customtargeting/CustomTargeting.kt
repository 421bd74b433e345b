package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * A key-value that an ad slot adds to its ad request.
 */
interface CustomTargeting {
    fun addCustomTargeting(builder: AdManagerAdRequest.Builder)
}
