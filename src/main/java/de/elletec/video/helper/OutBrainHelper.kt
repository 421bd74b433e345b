package de.elletec.video.helper

import de.elletec.video.RTLApplication

object OutBrainHelper {
    /**
     * Returns the AdvertisingId for OutBrain recommendation widget if user consent is present
     *
     * @return AdvertisingId or Null if user opted out or consent not present
     */
    val advertisingIdForOutBrainWebWidget: String?
        get() {
            SourcePointHelper()
            // The opt-out is checked before consent, so an opted-out user gets null even with
            // consent.
            if (RTLApplication.appAdvertisingOptOut)
                return null
            return if (SourcePointVendors.getOutBrainUserConsent()) {
                RTLApplication.appAdvertisingId
            } else null
        }

    /**
     * Returns the version info for OutBrain recommendation widget
     *
     * @return version info
     */
    val versionInfoForOutBrainWebWidget: String
        get() = "6.2.5"
}
