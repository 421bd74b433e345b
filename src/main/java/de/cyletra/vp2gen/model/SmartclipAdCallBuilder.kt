package de.cyletra.vp2gen.model

import de.cyletra.vp2gen.smartclip.AdCallConfig
import de.cyletra.vp2gen.smartclip.AdType

/**
 * Builds the ad tag URL of an ad call. The parameters are joined as given, in key order, with the
 * ad type added as AD_TYPE: values that need it arrive encoded already, and a value may carry
 * further "&key=value" pairs on purpose.
 */
class SmartclipAdCallBuilder(private val adCallConfig: AdCallConfig) {

    fun getAdCall(adType: AdType): String {
        val parameters = sortedMapOf<String, Any>()
        parameters.putAll(adCallConfig.parameters)
        parameters[AdCallConfig.AD_TYPE] = adType.value
        return AD_SERVER_URL + "?" + parameters.entries.joinToString("&") { "${it.key}=${it.value}" }
    }

    companion object {
        const val AD_SERVER_URL = "https://ad.smartclip.example/select"
    }
}
