/*
 * Signals a privacy update; the default does nothing, so overriding it is optional.
 */
package de.elletec.video.interfaces

interface PrivacyListeners {
    fun privacyUpdated() {}
}
