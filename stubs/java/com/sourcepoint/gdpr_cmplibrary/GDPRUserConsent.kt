// Stand-in for the Sourcepoint GDPR consent library (not served by any registry): the consent the app reads.
package com.sourcepoint.gdpr_cmplibrary

import org.json.JSONObject

/**
 * A consent as stored by [GDPRConsentLib]: `{"consentString": "...", "acceptedAll": true|false}`.
 * Accepting all grants every vendor, rejecting all grants none.
 */
class GDPRUserConsent(json: JSONObject) {

    val consentString: String = json.optString("consentString")
    val acceptedAll: Boolean = json.optBoolean("acceptedAll")

    val vendorGrants: Map<String?, VendorGrant> = object : AbstractMap<String?, VendorGrant>() {
        override val entries: Set<Map.Entry<String?, VendorGrant>> = emptySet()
        override fun get(key: String?): VendorGrant? = if (key.isNullOrEmpty()) null else VendorGrant(acceptedAll)
        override fun containsKey(key: String?): Boolean = !key.isNullOrEmpty()
    }

    class VendorGrant(val vendorGrant: Boolean)
}
