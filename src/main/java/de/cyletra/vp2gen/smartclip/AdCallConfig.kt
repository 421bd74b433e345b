/*
 * Carries the parameters for one ad call as a mutable map from query key to value. The companion
 * object holds the short key strings that the entries are stored under.
 */
package de.cyletra.vp2gen.smartclip

/**
 * Each instance gets its own empty map by default, so entries can be added after construction.
 * Equality compares the map contents.
 */
data class AdCallConfig(val parameters: HashMap<String, Any> = HashMap()) {
    companion object Parameter {
        const val ADVERTISING_IDENTIFIER = "ang_ifa"
        const val AD_OPTOUT = "opt"
        const val AD_TYPE = "sz"
        const val BUNDLE = "ang_bundle"
        const val CACHE_BUSTER = "rnd"
        const val DEVICE_SETTINGS = "ang_devset"
        const val PLAYER_HEIGHT = "ang_plrh"
        const val PLAYER_WIDTH = "ang_plrw"
        const val SHARE = "s"
        const val STREAM_ID = "ang_streamid"
        const val TYPE = "type"
        const val VIDEO_ID = "fwd_conid"
        const val CONTENT_LENGTH = "ang_conlen"
        const val FSK = "fwd_jgs"
        const val SISPO = "fwd_sispo"
        const val MEMBER_STATUS = "fwd_tvnow"
        const val CONTENT_FORM = "fwd_cf"
    }
}
