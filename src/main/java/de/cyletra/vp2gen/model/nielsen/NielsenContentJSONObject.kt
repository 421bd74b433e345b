package de.cyletra.vp2gen.model.nielsen

import org.json.JSONObject

/**
 * The Nielsen content metadata of a video. Each custom value is a "key,value" string, split at
 * its first comma; a value without a comma gets an empty value.
 */
class NielsenContentJSONObject(
    type: String,
    assetId: String,
    title: String,
    program: String,
    length: Int,
    vararg customValues: String
) : JSONObject() {
    init {
        put("type", type)
        put("assetid", assetId)
        put("title", title)
        put("program", program)
        put("length", length.toString())
        customValues.forEach { entry ->
            val parts = entry.split(",", limit = 2)
            put(parts[0], parts.getOrElse(1) { "" })
        }
    }
}
