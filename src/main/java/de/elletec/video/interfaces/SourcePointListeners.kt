/*
 * Consent callbacks that default to no-ops; the consent object may be null.
 */
package de.elletec.video.interfaces

import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent

interface SourcePointListeners {
    fun reportConsentScreenView() {}
    fun gdprUserConsentReady(gdprUserConsent: GDPRUserConsent?) {}
}
