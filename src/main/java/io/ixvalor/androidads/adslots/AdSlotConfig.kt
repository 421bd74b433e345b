/*
 * Describes one ad request: ad unit, targeting, keywords, content URL and the candidate ad sizes.
 * Construction starts from a fixed list of size entries and prunes it in the init block. It first
 * filters by device type, then drops NOT_AUTONATIVE entries unless the instance is an
 * AutonativeConfig. Setting isAutonative later drops AUTONATIVE entries. adManagerAdSizes turns
 * whatever remains into AdSize values for the request.
 */
package io.ixvalor.androidads.adslots

import com.google.android.gms.ads.AdSize
import io.ixvalor.androidads.adslots.autonative.AutonativeConfig
import io.ixvalor.androidads.util.AdaUtil
import timber.log.Timber

/**
 * Configuration of an ad slot and the ad sizes it requests.
 */
open class AdSlotConfig internal constructor(
    position: Int,
    val isIndexPage: Boolean,
    waitForHeaderBidder: Boolean = false,
    val deviceType: DeviceType = DeviceType.PHONE
) {
    //adslot
    var adUnit: String = AdaUtil.AD_UNIT_ID
        set(value) {
            // An invalid value is only logged, so the previous ad unit, initially
            // AdaUtil.AD_UNIT_ID, stays.
            if (AdaUtil.isValidAdUnit(value)) {
                field = value
                return
            }
            Timber.i("not a valid AdUnit supplied")
        }
    /**
     * Captured once from AdSlotManager at construction and may be cleared by the length check in
     * init.
     */
    var contentUrl = AdSlotManager.contentUrl
        private set
    var targetings: Map<String, String> = emptyMap()
    /**
     * Keywords accumulate through addKeywords; duplicates are kept.
     */
    val keywords: MutableList<String> = ArrayList()
    /**
     * Defaults to 0 here and is assigned the constructor argument in init.
     */
    var position: Int = 0

    //adrequest
    val adSizeConfigs = arrayListOf(
        AdSizeConfig(200, 200, arrayOf(DeviceType.PHONE, DeviceType.TABLET),
                     arrayOf(AdSizeGroup.NOT_AUTONATIVE)),
        AdSizeConfig(1, 1, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE)),
        AdSizeConfig(300, 50, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL, AdSizeGroup.MOBILE)),
        AdSizeConfig(300, 75, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL, AdSizeGroup.MOBILE)),
        AdSizeConfig(300, 100, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.THREE_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(300, 150, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(300, 250, arrayOf(DeviceType.PHONE, DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE, AdSizeGroup.MOBILE)),

        AdSizeConfig(300, 600, arrayOf(DeviceType.PHONE, DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.MOBILE_HALFPAGEAD)),

        AdSizeConfig(320, 50, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 75, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ADDITIONAL, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 100, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.THREE_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 150, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 160, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.TWO_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 250, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 320, arrayOf(DeviceType.PHONE),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.RECTANGLE, AdSizeGroup.MOBILE)),

        AdSizeConfig(728, 90, arrayOf(DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.LEADERBOARD, AdSizeGroup.TABLET)),
        AdSizeConfig(768, 90, arrayOf(DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.LEADERBOARD, AdSizeGroup.TABLET)),
        AdSizeConfig(800, 250, arrayOf(DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.DESKTOP_BILLBOARD, AdSizeGroup.TABLET)),

        AdSizeConfig(400, 301, arrayOf(DeviceType.PHONE, DeviceType.TABLET), arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.OUTSTREAM)),

        AdSizeConfig(300, 300, arrayOf(DeviceType.PHONE, DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.ONE_TO_ONE, AdSizeGroup.MOBILE)),
        AdSizeConfig(320, 416, arrayOf(DeviceType.PHONE, DeviceType.TABLET),
                     arrayOf(AdSizeGroup.AUTONATIVE, AdSizeGroup.MOBILE_PREMIUM_RECTANGLE, AdSizeGroup.RECTANGLE, AdSizeGroup.MOBILE))

    )
    /**
     * Built anew on each access, in the order of the remaining adSizeConfigs entries; width and
     * height go straight into AdSize.
     */
    val adManagerAdSizes: Array<AdSize>
        get() {
            val adSizes = ArrayList<AdSize>()
            for (config in adSizeConfigs) {
                adSizes.add(AdSize(config.width, config.height))
            }
            return adSizes.toTypedArray()
        }
    var isAutonative = false
        protected set(autonative) {
            field = autonative
            // Enabling removes every size whose excludeGroups include AUTONATIVE. Every entry
            // except 200x200 lists it, so only 200x200 can survive, and disabling later restores
            // nothing.
            if (autonative) {
                excludeAdSizes(arrayOf(AdSizeGroup.AUTONATIVE))
            }
        }
    var waitForHeaderBidder = false
    var load = true

    init {
        this.position = position
        this.waitForHeaderBidder = waitForHeaderBidder

        // Example: a 600-character URL exceeds 512 and is replaced by an empty string; exactly 512
        // characters is kept.
        if (this.contentUrl.length > 512) {
            this.contentUrl = ""
            Timber.w("content url longer than 512 chars - changed to empty string")
        }

        // Property initializers have already built adSizeConfigs, so pruning here works on the
        // full list. With the default PHONE, the 728x90, 768x90 and 800x250 entries are removed.
        excludeAdSizesByDeviceType()

        // The check sees the runtime class, so an AutonativeConfig still running this superclass
        // init keeps the 200x200 entry.
        if ((this is AutonativeConfig).not()) {
            excludeAdSizes(arrayOf(AdSizeGroup.NOT_AUTONATIVE))
        }
    }

    fun addKeywords(vararg kws: String) {
        keywords.addAll(kws)
    }

    fun addKeywords(keywords: List<String>) {
        this.keywords.addAll(keywords)
    }

    /**
     * Replaces the whole targeting map rather than merging into it.
     */
    fun setCustomTargetings(map: Map<String, String>) {
        this.targetings = map
    }

    fun excludeAdSizes(adSizeGroups: Array<AdSizeGroup>) {
        val iter = adSizeConfigs.iterator()
        var next: AdSizeConfig
        while (iter.hasNext()) {
            next = iter.next()

            for (adSizeGroup in adSizeGroups) {
                // An entry is removed once any requested group is in its excludeGroups, and a null
                // excludeGroups never matches. The break prevents a second remove on the same
                // entry, which the iterator would reject.
                if (next.excludeGroups?.contains(adSizeGroup) == true) {
                    iter.remove()
                    break
                }
            }
        }
    }

    private fun excludeAdSizesByDeviceType() {
        val iter = adSizeConfigs.iterator()
        var adSizeConfig: AdSizeConfig

        while (iter.hasNext()) {
            adSizeConfig = iter.next()

            // Entries whose deviceTypes lack this slot's deviceType are dropped through the
            // iterator, avoiding concurrent modification of the list.
            if (!adSizeConfig.deviceTypes.contains(deviceType))
                iter.remove()
        }
    }
}
