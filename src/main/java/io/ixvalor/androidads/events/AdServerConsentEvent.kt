package io.ixvalor.androidads.events

/**
 * Carries whether consent for the ad server was given
 */
data class AdServerConsentEvent(val consentGiven:Boolean)
