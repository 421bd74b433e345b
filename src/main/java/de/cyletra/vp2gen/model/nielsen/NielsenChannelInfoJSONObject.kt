package de.cyletra.vp2gen.model.nielsen

import org.json.JSONObject

/**
 * The Nielsen channel info of a playback.
 */
class NielsenChannelInfoJSONObject(channelName: String) : JSONObject() {
    init {
        put("channelName", channelName)
    }
}
