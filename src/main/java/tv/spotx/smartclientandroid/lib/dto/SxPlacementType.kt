/*
 * Pairs a placement kind with an integer code. Fixed singletons cover codes 0 to 4, and CUSTOM
 * wraps any other value.
 */
package tv.spotx.smartclientandroid.lib.dto

open class SxPlacementType(var code: Int? = null) {

    companion object {
        object UNDEFINED : SxPlacementType(0)
        object INSIDE_FEED : SxPlacementType(1)
        object INSIDE_ATOMIC : SxPlacementType(2)
        object OUTSIDE_CORE : SxPlacementType(3)
        object RECOMMENDATION : SxPlacementType(4)
        class CUSTOM(customCode: Int) : SxPlacementType(customCode)

        /**
         * For example, 3 returns the shared OUTSIDE_CORE object, while 7 or -1 returns a fresh
         * CUSTOM instance on each call.
         */
        fun Int.codeToPlacementType() : SxPlacementType {
            return when(this) {
                0 -> UNDEFINED
                1 -> INSIDE_FEED
                2 -> INSIDE_ATOMIC
                3 -> OUTSIDE_CORE
                4 -> RECOMMENDATION
                else -> CUSTOM(this)
            }
        }
    }
}
