/*
 * Pairs an ad position with its BannerAdSlot and the LinearLayout that hosts it, all mutable and
 * nullable.
 */
package de.elletec.video.data.model

import android.widget.LinearLayout
import io.ixvalor.androidads.adslots.banner.BannerAdSlot

data class IxvaLorViewData (
    var adpos : Int?,
    var bannerAdSlot: BannerAdSlot?,
    var adcontainer: LinearLayout?
)
