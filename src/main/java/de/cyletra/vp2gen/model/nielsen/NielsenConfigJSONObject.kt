package de.cyletra.vp2gen.model.nielsen

import org.json.JSONObject

/**
 * The Nielsen app SDK's configuration object.
 */
class NielsenConfigJSONObject(
    appId: String,
    appName: String,
    appVersion: String,
    sfCode: String,
    devDebug: String
) : JSONObject() {
    init {
        put("appid", appId)
        put("appname", appName)
        put("appversion", appVersion)
        put("sfcode", sfCode)
        put("nol_devDebug", devDebug)
    }
}
