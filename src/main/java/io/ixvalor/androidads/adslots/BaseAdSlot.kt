/*
 * Base layout for one ad slot: a centered, wrap-content LinearLayout that numbers itself and owns
 * a Google Ad Manager request builder and a listener list. Subclasses supply their own targetings
 * and their loading. On construction, the builder gets the config's content URL, but only when
 * that URL is non-empty. appendCustomTargetings then writes slot-specific, global and raw
 * key-value targetings into that same builder, so only targetings appended before the request is
 * built reach it.
 */
package io.ixvalor.androidads.adslots

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.customtargeting.AppTargeting
import io.ixvalor.androidads.adslots.customtargeting.ContentUrlTargeting
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.IndexTargeting
import io.ixvalor.androidads.adslots.customtargeting.KeywordTargeting
import io.ixvalor.androidads.adslots.customtargeting.NPATargeting
import io.ixvalor.androidads.adslots.customtargeting.PPIdTargeting
import io.ixvalor.androidads.adslots.customtargeting.VersionTargeting

import java.util.Collections

public abstract class BaseAdSlot(context: Context, public var adSlotConfig: AdSlotConfig): LinearLayout(context) {
    public val slotId: Int
    public val adRequest: AdManagerAdRequest.Builder
    public val adSlotListeners: MutableList<AdSlotListener>

    companion object{
        // Counts constructed slots across all instances. Each new slot takes the count plus one as
        // its id, so the first slot gets 1 and the second gets 2.
        public var NUMBER_OF_SLOTS: Int = 0
    }

    init {
        slotId = NUMBER_OF_SLOTS + 1
        adRequest = AdManagerAdRequest.Builder()
        // Wrapped for synchronized add and remove, because subclasses iterate it from background
        // coroutines.
        adSlotListeners = Collections.synchronizedList(mutableListOf<AdSlotListener>())
        NUMBER_OF_SLOTS++

        if (adSlotConfig.contentUrl != "") {
            adRequest.setContentUrl(adSlotConfig.contentUrl)
        }
        val layoutParams = LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        this.layoutParams = layoutParams
    }

    public fun appendCustomTargetings() {
        val globalTargetings = mutableListOf<CustomTargeting>(
          NPATargeting(),
          VersionTargeting(),
          IndexTargeting(adSlotConfig.isIndexPage),
          AppTargeting(),
          ContentUrlTargeting(),
          KeywordTargeting(adSlotConfig.keywords),
          PPIdTargeting()
        )

        // union keeps the slot-specific targetings first and drops any global targeting equal to
        // one already present, so each distinct targeting is applied once.
        val targetingsToAppend = this.adSlotSpecificTargetings union globalTargetings
        // The config's raw key-value pairs are added after this loop, directly on the builder, on
        // top of these targetings.
        for (targeting in targetingsToAppend) {
            targeting.addCustomTargeting(adRequest)
        }

        //mix in "raw" custom targetings
        adSlotConfig.targetings.forEach { (key, value) ->
            adRequest.addCustomTargeting(key, value)
        }
    }

    public fun addListener(adSlotListener: AdSlotListener){
        adSlotListeners.add(adSlotListener)
    }

    public fun removeListener(adSlotListener: AdSlotListener){
        adSlotListeners.remove(adSlotListener)
    }

    public abstract val adSlotSpecificTargetings : List<CustomTargeting>

    internal abstract fun loadAd()

    public abstract fun reloadAd()
}
