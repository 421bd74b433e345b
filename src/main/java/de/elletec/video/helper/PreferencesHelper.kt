package de.elletec.video.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import de.elletec.video.RTLApplication

object PreferencesHelper {
    private const val SP_NOTIFICATIONS = "SP_NOTIFICATIONS"
    private const val SP_APP_STARTS = "SP_APP_STARTS"
    private const val SP_OFFER_APP_RATING = "SP_OFFER_APP_RATING"
    private const val SP_INITIAL_CONSENT_REPORTED = "SP_INITIAL_CONSENT_REPORTED"
    /**
     * This is a private "SETTINGS" file, separate from the default preferences read below.
     */
    private val preferences: SharedPreferences =
        RTLApplication.appContext.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)

    /**
     * Saves that user has configured push notifications (opt-in/out)
     */
    fun setNotificationOptOutChoice() {
        // Only the key's presence is checked later, and the stored value is always true, so
        // nothing here can clear the choice.
        preferences.edit().putBoolean(SP_NOTIFICATIONS, true)?.apply()
    }

    /**
     * Checks, if notification configuration was done (e.g. opt-in/out)
     *
     * @return true: if user made a choice (opt-in/out)
     */
    fun hasNotificationOptOutChoice(): Boolean {
        return preferences.contains(SP_NOTIFICATIONS)
    }

    /**
     * Saves that app was startet
     */
    fun saveAppStart() {
        // Counts from 0, so the first call stores 1. The write is applied asynchronously.
        val appStart = appStarts + 1
        preferences.edit().putInt(SP_APP_STARTS, appStart)?.apply()
    }

    /**
     * Returns app starts
     *
     * @return returns how often the app was started
     */
    val appStarts: Int
        get() {
            if (preferences.contains(SP_APP_STARTS)) {
                return preferences.getInt(SP_APP_STARTS, 0)
            }
            return 0
        }

    /**
     * Checks, if the initial consent screen counts as reported
     *
     * @return true, if it was stored as reported or if this is not the first app start
     */
    fun initialConsentScreenReported(): Boolean {
        if (preferences.contains(SP_INITIAL_CONSENT_REPORTED)) {
            return true
        }
        // Without the stored flag, only the first start counts as unreported. A count of 0, before
        // any start is saved, also counts as reported.
        return appStarts != 1
    }

    /**
     * Stores that the initial consent screen was reported
     */
    fun setInitialConsentScreenReported() {
        preferences.edit().putBoolean(SP_INITIAL_CONSENT_REPORTED, true)?.apply()
    }

    /**
     * Returns, if app-rating was shown
     *
     * @return true, if app-rating was shown
     */
    fun getInAppRatingShown(): Boolean {
        if (preferences.contains(SP_OFFER_APP_RATING)) {
            return preferences.getBoolean(SP_OFFER_APP_RATING, false)
        }
        return false
    }

    /**
     * Saves, that app-rating was shown
     */
    fun setInAppRatingShown() {
        preferences.edit().putBoolean(SP_OFFER_APP_RATING, true)?.apply()
    }

    @Suppress("SpellCheckingInspection")
    fun getSourcePointAuthId(): String? {
        // The key is only read here. The result is null when it is absent.
        return preferences.getString("SP_SOURCEPOINT_UNIQUE_AUTH_ID", null)
    }

    /**
     * Imports the GDPR user consent string from Sourcepoint's default shared preferences so
     * we can import the current user consents when another consent library is used
     *
     * @return user consent string from sp
     */
    val gdprUserConsentFromDefaultSP: String?
        get() {
            // This reads the default preferences file, not "SETTINGS", because the consent data
            // lives there.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(
                RTLApplication.appContext
            )
            // Null when no consent string is stored.
            return sharedPrefs?.getString("sp.gdpr.userConsent", null)
        }
}
