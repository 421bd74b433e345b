/*
 * Applies the consents already obtained through SourcePointVendors to each tracking and messaging
 * SDK in one pass. Each service reads its own consent flag and is switched on or off to match, so
 * calling this again after a consent change updates every service. An optional listener is
 * notified at the end.
 */
package de.elletec.video.helper

import android.app.Activity

import com.adjust.sdk.Adjust
import com.cleverpush.CleverPush
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.interfaces.PrivacyListeners
import de.seltato.reporting.AnalyticsHelper

object PrivacyHelper {

    /**
     * Init/Activate all privacy configurations using the before obtained user consents
     * @param listener: Called after the configurations are applied
     */
    @Suppress("DEPRECATION")
    fun setPrivacySettings(activity: Activity, listener: PrivacyListeners? = null) {
        Firebase.analytics.setAnalyticsCollectionEnabled(SourcePointVendors.getFirebaseUserConsent())
        FirebaseMessaging.getInstance()
            .setDeliveryMetricsExportToBigQuery(SourcePointVendors.getFirebaseUserConsent())
        // this generates (or gets) the fcm token
        val task = FirebaseMessaging.getInstance().token
        // The FCM token arrives asynchronously, so Adjust may receive it after this method returns
        // and after the listener has run. The token is passed on whatever the Adjust consent is.
        task.addOnSuccessListener { s ->
            Adjust.setPushToken(
                s,
                RTLApplication.appContext
            )
        }
        Adjust.setEnabled(SourcePointVendors.getAdjustUserConsent())
        AnalyticsHelper.enableAdvertisingIdCollection(SourcePointVendors.getGoogleAdvertisingUserConsent())
        // Consent maps inversely onto the opt-out: true disables opt-out, and false enables it.
        if (SourcePointVendors.getGoogleAnalyticsUserConsent()) {
            AnalyticsHelper.disableOptOut(activity)
        } else {
            AnalyticsHelper.enableOptOut(activity)
        }

        CleverPush.getInstance(RTLApplication.appContext)
            .setTrackingConsent(SourcePointVendors.getCleverPushUserConsent())
        if (SourcePointVendors.getChartBeatUserConsent()) {
            RTLAppActivity.chartBeatTracker.setupChartBeat()
        } else {
            RTLAppActivity.chartBeatTracker.stopChartBeatTracker()
        }
        // The listener runs synchronously once every setting is applied, but possibly before the
        // token callback.
        if (listener != null) {
            listener.privacyUpdated()
        }
    }
}
