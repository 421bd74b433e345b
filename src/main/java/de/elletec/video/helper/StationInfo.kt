/*
 * Maps station names to a fsk value and a targeting parameter string; byName falls back to RTL for
 * any unknown name.
 */
package de.elletec.video.helper

enum class StationInfo(val stationName: String, val fsk: Int = 0, val targetingParams: String) {
    RTL("rtl", targetingParams = "&fwd_j4=2&fwd_j5=2:3:4:5");

    companion object {
        fun byName(stationName: String): StationInfo {
            return values().find { s -> s.stationName == stationName } ?: RTL
        }
    }
}
