package io.ixvalor.androidads.adslots

/**
 * Groups an ad size belongs to; AdSlotConfig.excludeAdSizes removes every size of a group.
 */
enum class AdSizeGroup {
    NOT_AUTONATIVE,
    AUTONATIVE,
    ADDITIONAL,
    MOBILE,
    TABLET,
    RECTANGLE,
    THREE_TO_ONE,
    TWO_TO_ONE,
    ONE_TO_ONE,
    MOBILE_HALFPAGEAD,
    MOBILE_PREMIUM_RECTANGLE,
    LEADERBOARD,
    DESKTOP_BILLBOARD,
    OUTSTREAM,
    BILLBOARD
}
