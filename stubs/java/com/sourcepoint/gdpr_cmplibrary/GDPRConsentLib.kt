// Stand-in for the Sourcepoint GDPR consent library (not served by any registry). It shows a plain
// consent view with "Accept all" and "Reject all", stores the choice where the library keeps it
// (default shared preferences, "sp.gdpr.userConsent") and hands the app a consent built from it.
package com.sourcepoint.gdpr_cmplibrary

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.json.JSONObject

class GDPRConsentLib private constructor(private val builder: Builder) {

    companion object {
        const val STORAGE_KEY = "sp.gdpr.userConsent"

        @JvmStatic
        fun newBuilder(accountId: Int?, propertyName: String?, propertyId: Int?, pmId: String?, context: Context?) =
            Builder(context)
    }

    /**
     * Shows the consent message when no consent is stored yet, else hands on the stored one, later on the
     * main thread as the library does after its network round trip.
     */
    fun run() {
        val stored = builder.context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(STORAGE_KEY, null) }
        if (stored == null) showConsentView() else Handler(Looper.getMainLooper()).post { builder.onConsentReady?.invoke(GDPRUserConsent(JSONObject(stored))) }
    }

    /**
     * The privacy manager: the same choice, whatever is stored.
     */
    fun showPm() = showConsentView()

    private fun showConsentView() {
        val context = builder.context ?: return builder.onError?.invoke(ConsentLibException("no context")) ?: Unit
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            isClickable = true
        }
        view.addView(TextView(context).apply {
            text = "Privacy settings"
            setTextColor(Color.BLACK)
            textSize = 20f
            gravity = Gravity.CENTER
        })
        listOf("Accept all" to true, "Reject all" to false).forEach { (label, accepted) ->
            view.addView(Button(context).apply {
                text = label
                setOnClickListener { choose(view, accepted) }
            })
        }
        builder.onConsentUIReady?.invoke(view)
    }

    private fun choose(view: View, acceptedAll: Boolean) {
        val json = JSONObject()
            .put("consentString", if (acceptedAll) "CONSENT-ALL" else "CONSENT-NONE")
            .put("acceptedAll", acceptedAll)
        PreferenceManager.getDefaultSharedPreferences(view.context).edit().putString(STORAGE_KEY, json.toString()).commit()
        builder.onConsentUIFinished?.invoke(view)
        builder.onConsentReady?.invoke(GDPRUserConsent(json))
    }

    class Builder internal constructor(internal val context: Context?) {
        internal var onConsentUIReady: ((View) -> Unit)? = null
        internal var onConsentUIFinished: ((View) -> Unit)? = null
        internal var onConsentReady: ((GDPRUserConsent) -> Unit)? = null
        internal var onError: ((ConsentLibException) -> Unit)? = null

        fun setAuthId(authId: String?) = this
        fun setShouldCleanConsentOnError(clean: Boolean) = this
        fun setMessageTimeOut(timeout: Long) = this
        fun setOnConsentUIReady(callback: (View) -> Unit) = apply { onConsentUIReady = callback }
        fun setOnConsentUIFinished(callback: (View) -> Unit) = apply { onConsentUIFinished = callback }
        fun setOnConsentReady(callback: (GDPRUserConsent) -> Unit) = apply { onConsentReady = callback }
        fun setOnError(callback: (ConsentLibException) -> Unit) = apply { onError = callback }
        fun build() = GDPRConsentLib(this)
    }
}
