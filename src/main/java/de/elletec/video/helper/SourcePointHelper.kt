/*
 * Connects the Sourcepoint GDPR consent library to the app. buildGDPRConsentLib sets callbacks
 * that attach and detach the consent view in parentView and pass the final consent to
 * SourcePointListeners. On error, those callbacks fall back to consent read from
 * PreferencesHelper. The class also parses that stored consent from JSON and checks whether one
 * vendor UUID was granted. The secondary constructor supplies the context, parent and timeout that
 * the builder needs; the no-arg constructor leaves context and parentView null, so it suits only
 * the two reading methods.
 */
package de.elletec.video.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import de.elletec.video.data.model.SourcePointConfig
import de.elletec.video.interfaces.SourcePointListeners
import org.json.JSONObject
import timber.log.Timber

class SourcePointHelper() {
    private var context: Context? = null
    private var parentView: ViewGroup? = null       // Used only to connect SP View and its parent
    /**
     * Passed to setMessageTimeOut; stays 10000 when the no-arg constructor is used.
     */
    private var timeOutDuration: Long = 10000L

    constructor(ctx: Context, view: ViewGroup?, timeout: Long) : this() {
        this.context = ctx
        this.parentView = view
        this.timeOutDuration = timeout
    }

    /**
     * Adds the consent view only while it has no parent, so a repeated UI-ready callback does not
     * add it a second time.
     */
    private fun showView(view: View) {
        if (view.parent == null) {
            val paramsFormView = ViewGroup.LayoutParams(0, 0)
            paramsFormView.height = ViewGroup.LayoutParams.MATCH_PARENT
            paramsFormView.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = paramsFormView
            view.bringToFront()
            view.requestLayout()
            parentView?.addView(view)
        }
    }

    private fun removeView(view: View) {
        if (view.parent != null) {
            parentView?.removeView(view)
        }
    }

    /**
     * Returns the vendorGrant flag stored for vendorUUID; a null consent, a null grants map or no
     * entry for the UUID all give false.
     */
    fun hasUserConsentedToVendor(gdprUserConsent: GDPRUserConsent?, vendorUUID: String?): Boolean {
        gdprUserConsent?.let {
            it.vendorGrants?.let { vendorGrants ->
                vendorGrants[vendorUUID]?.vendorGrant?.let { allowedConsent -> return allowedConsent }
            }
        }
        return false
    }

    fun getStoredGDPRUserConsent():GDPRUserConsent? {
        PreferencesHelper.gdprUserConsentFromDefaultSP?.let {
           return GDPRUserConsent(JSONObject(it))
        }
        return null
    }

    fun buildGDPRConsentLib(
        spConfig: SourcePointConfig,
        sourcePointListeners: SourcePointListeners?
    ): GDPRConsentLib {
        return GDPRConsentLib
            .newBuilder(
                spConfig.accountId,
                spConfig.propertyName,
                spConfig.propertyId,
                spConfig.pmId,
                context
            )
            .setAuthId(spConfig.authId)
            .setShouldCleanConsentOnError(false)
            .setMessageTimeOut(timeOutDuration)
            .setOnConsentUIReady {
                showView(it)
                sourcePointListeners?.reportConsentScreenView()
                Timber.i("SP:onConsentUIReady")
            }
            .setOnConsentUIFinished {
                removeView(it)
                Timber.i("SP:onConsentUIFinished")
            }
            .setOnConsentReady {
                sourcePointListeners?.gdprUserConsentReady(it)
                Timber.i("SP:setOnConsentReady")
            }
            .setOnError {
                // Errors still end in gdprUserConsentReady, with the stored consent or null, so
                // listeners see the same path as on success.
                val gdprUserConsent = getStoredGDPRUserConsent()
                sourcePointListeners?.gdprUserConsentReady(gdprUserConsent)
                Timber.e(it)
            }
            .build()
    }
}
