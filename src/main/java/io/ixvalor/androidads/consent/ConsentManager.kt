/*
 * Reads IAB TCF consent values from the default shared preferences and turns them into per-purpose
 * allowed flags and a yes/no for calling the ad server. init stores the context, registers for
 * preference changes and seeds every purpose with a saved default. Later, a change of the TC
 * string re-reads all purposes, notifies each registered PurposeListener and posts the purpose map
 * on EventBus, while a change to any consent key posts whether the ad server may be called. The
 * object is itself a PurposeListener that sets non-personalized ads when its four purposes are not
 * all allowed.
 */
package io.ixvalor.androidads.consent

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.events.AdServerConsentEvent
import io.ixvalor.androidads.events.PurposeMapEvent

import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Central class to receive TCF consent string from preferences and hold authorization status of e.g. purposes
 */
object ConsentManager : PurposeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private lateinit var context: Context
    /**
     * Becomes true only when init reads a saved default of true; it lets addPurposeListener notify
     * at once and stops later init calls from resetting the map.
     */
    private var initFinalized: Boolean = false
    private val purposeMap = EnumMap<Purpose, Boolean>(Purpose::class.java)
    private val purposeListeners: MutableList<PurposeListener> = ArrayList()
    var isEnabled: Boolean = true
        private set
    /**
     * The getter always re-reads the preference, returning an empty string when it is absent.
     */
    var consentString: String = ""
        get() = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_TCString", "") ?: ""

    fun init(context: Context) {
        this.context = context

        setupStorageListener()

        // Saved default value for the consent status
        val status: Boolean = try {
            context
                .getSharedPreferences(
                    "ConsentDefaultValue",
                    Context.MODE_PRIVATE
                )
                .getBoolean("status", false)
        } catch (e: Exception) {
            Timber.e(e)
            false
        }

        // Runs before initFinalized is set, so the defaults apply on the first init with either
        // status.
        setPurposeMapDefault(status)

        if (status) {
            initFinalized = true
        }
    }

    private fun interpretElementAtPosition(key: String, position: Int): Boolean {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)

        // Fallback when the key holds no value at this position
        val gdprDoesNotApply =
            pref.contains("IABTCF_gdprApplies") && pref.getInt("IABTCF_gdprApplies", 0) != 1

        // Example: with "1011", position 1 gives false and position 2 true; position 5 is past the
        // end, so the result is the GDPR fallback, true only when IABTCF_gdprApplies is stored and
        // not 1.
        val positions = pref.getString(key, "") ?: ""
        return if (positions.length > position) {
            positions[position].toString() == "1"
        } else {
            gdprDoesNotApply
        }
    }

    private fun isAllowedPurpose(purpose: Int): Boolean {
        // TCF purposes are numbered from 1 while the string is indexed from 0, so purpose 1 reads
        // index 0.
        return interpretElementAtPosition("IABTCF_PurposeConsents", purpose - 1)
    }

    private fun isAllowedVendor(vendor: Int): Boolean {
        return interpretElementAtPosition("IABTCF_VendorConsents", vendor - 1) ||
                interpretElementAtPosition("IABTCF_VendorLegitimateInterests", vendor - 1)
    }

    fun callAdServer(): Boolean {
        // With consent handling disabled the ad server is always allowed; otherwise it needs both
        // the vendor check and purpose 1.
        val callAdServers = (!isEnabled || (isAllowedVendor(755) && isAllowedPurpose(1)))
        Timber.i("allowed to call adserver: %s", callAdServers)
        return callAdServers
    }

    fun enable(): ConsentManager {
        isEnabled = true
        // Re-enabling re-reads preferences and notifies listeners straight away.
        onConsentReady()
        return this
    }

    fun disable() {
        isEnabled = false
    }

    fun addPurposeListener(purposeListener: PurposeListener) {
        purposeListeners.add(purposeListener)

        //Notify the new listener right away once initialization is finalized
        if (initFinalized) {
            callListener(purposeListener)
        }
    }

    private fun setupStorageListener() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(this)
    }

    private fun onConsentReady() {
        if (isEnabled) {
            populateConsentState()
        }
    }

    fun populateConsentState() {
        try {
            updatePurposeMap()
            callListeners()

            //Notify EventBus
            EventBus.getDefault().post(PurposeMapEvent(Collections.unmodifiableMap(purposeMap)))
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }

    private fun callListeners() {
        run {
            var i = 0
            // The size is taken once, so listeners added during this pass are not notified by it.
            val len = purposeListeners.size
            while (i < len) {
                //Set consentState and listener purposeMap
                purposeListeners[i].onConsentStringReceived(consentString)
                callListener(purposeListeners[i])
                i++
            }
        }
    }

    private fun callListener(listener: PurposeListener) {
        var fullfillsPurposeRequirements = true
        // A listener with no required purposes and no required vendor is always told true.
        for (purpose in listener.getRequiredPurposes()) {
            //If any of the purposes has no state(no permission request has occurred till now) or was denied
            if ((purposeMap[purpose] == null) || (purposeMap[purpose] == false)) {
                fullfillsPurposeRequirements = false
            }
        }

        val requiredVendor = listener.getRequiredVendor()
        if (fullfillsPurposeRequirements && (requiredVendor != null)) {
            fullfillsPurposeRequirements = isAllowedVendor(requiredVendor)
        }

        //Allowed Purposes
        listener.onPurposeReceived(fullfillsPurposeRequirements)
    }

    private fun updatePurposeMap() {
        for (purpose in Purpose.values()) {
            // Ordinal 0 maps to purpose 1, so Purpose's declaration order must match TCF
            // numbering.
            purposeMap[purpose] = isAllowedPurpose(purpose.ordinal + 1)
        }
    }

    private fun setPurposeMapDefault(status: Boolean) {
        if (!initFinalized) {
            for (purpose in Purpose.values()) {
                purposeMap[purpose] = status
            }
        }
    }

    override fun onPurposeReceived(allowed: Boolean) {
        // Denied purposes switch on non-personalized ads, keeping the current child status.
        AdSlotManager.setNonPersonalizedAdsStatus(!allowed, AdSlotManager.getIsChildStatus())
    }

    override fun getRequiredPurposes(): List<Purpose> {
        return mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS
        )
    }

    override fun getRequiredVendor(): Int? = null

    override fun onConsentStringReceived(consentString: String) {
        Timber.i("consentstring: %s", consentString)
        this.consentString = consentString
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        Timber.i(key)
        // Only a new TC string re-reads purposes; changes to the other consent keys below only
        // re-post the ad server decision.
        if (key == "IABTCF_TCString") {
            val tcString = sharedPreferences?.getString("IABTCF_TCString", "")
            if (tcString != null) {
                onConsentStringReceived(tcString)
            }
            onConsentReady()
        }
        if (listOf(
                "IABTCF_TCString",
                "IABTCF_PurposeConsents",
                "IABTCF_VendorConsents",
                "IABTCF_VendorLegitimateInterests"
            )
                .contains(key)
        ) {
            EventBus.getDefault().post(AdServerConsentEvent(callAdServer()))
        }
    }
}
