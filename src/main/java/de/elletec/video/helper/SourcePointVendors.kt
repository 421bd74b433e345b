/*
 * Answers, for each tracking or advertising vendor, whether the user granted consent. Each getter
 * reads that vendor's UUID from Firebase remote config under a fixed key. getVendorConsent then
 * parses the stored GDPR consent afresh and looks the UUID up in its vendor grants. Nothing is
 * cached, so every call repeats both reads and reflects the latest stored consent.
 */
package de.elletec.video.helper

object SourcePointVendors {

    /**
     * These are remote config keys, not vendor IDs: the value stored under each key is the UUID
     * matched against vendorGrants.
     */
    private const val REMOTE_CONFIG_VENDOR_NIELSEN = "vendor_id_nielsen"
    private const val REMOTE_CONFIG_VENDOR_OUTBRAIN = "vendor_id_outbrain"
    private const val REMOTE_CONFIG_VENDOR_GOOGLE_ANALYTICS = "vendor_id_google_analytics"
    private const val REMOTE_CONFIG_VENDOR_GOOGLE_ADVERTISING = "vendor_id_google_advertising"
    private const val REMOTE_CONFIG_VENDOR_ADJUST = "vendor_id_adjust"
    private const val REMOTE_CONFIG_VENDOR_FIREBASE = "vendor_id_firebase"
    private const val REMOTE_CONFIG_VENDOR_CLEVERPUSH = "vendor_id_cleverpush"
    private const val REMOTE_CONFIG_VENDOR_CHARTBEAT = "vendor_id_chartbeat"
    private const val REMOTE_CONFIG_VENDOR_RTL = "vendor_id_rtl"

    /**
     * Nielsen vendor
     */
    fun getNielsenUserConsent(): Boolean {
        // Every getter below follows the same two steps: fetch the UUID, then check it against the
        // stored consent.
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_NIELSEN)
        return getVendorConsent(uuid)
    }

    /**
     * OutBrain vendor
     */
    fun getOutBrainUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_OUTBRAIN)
        return getVendorConsent(uuid)
    }

    /**
     * Google Analytics vendor
     */
    fun getGoogleAnalyticsUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_GOOGLE_ANALYTICS)
        return getVendorConsent(uuid)
    }

    /**
     * Google Advertising vendor
     */
    fun getGoogleAdvertisingUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_GOOGLE_ADVERTISING)
        return getVendorConsent(uuid)
    }

    /**
     * Adjust vendor
     */
    fun getAdjustUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_ADJUST)
        return getVendorConsent(uuid)
    }

    /**
     * Firebase vendor
     */
    fun getFirebaseUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_FIREBASE)
        return getVendorConsent(uuid)
    }

    /**
     * CleverPush vendor
     */
    fun getCleverPushUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_CLEVERPUSH)
        return getVendorConsent(uuid)
    }

    /**
     * ChartBeat vendor
     */
    fun getChartBeatUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_CHARTBEAT)
        return getVendorConsent(uuid)
    }

    /**
     * RTL vendor
     */
    @Suppress("unused")
    fun getRtlUserConsent(): Boolean {
        val uuid = FirebaseHelper().getFireBaseParam(REMOTE_CONFIG_VENDOR_RTL)
        return getVendorConsent(uuid)
    }

    /**
     * A SourcePointHelper from the no-arg constructor is enough here, since reading stored consent
     * needs no context or view; with no stored consent, or no grant for the UUID, the result is
     * false.
     */
    private fun getVendorConsent(uuid: String): Boolean {
        val sourcePointHelper = SourcePointHelper()
        val gdprConsent = sourcePointHelper.getStoredGDPRUserConsent()
        return sourcePointHelper.hasUserConsentedToVendor(gdprConsent, uuid)
    }
}
