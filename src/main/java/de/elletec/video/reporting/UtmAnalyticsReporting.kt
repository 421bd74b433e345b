/*
 * Sends one Google Analytics screen-view hit when an opened notification's URL is reported, but
 * only if the user has consented to Google Analytics. Campaign fields come from the URL's utm
 * parameters; when no campaign source is found, the URL host becomes the source and "referrer" the
 * medium.
 */
package de.elletec.video.reporting

import android.content.Context
import android.net.Uri

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import de.elletec.video.R
import de.elletec.video.helper.SourcePointVendors


import timber.log.Timber

/**
 * Separate tracker for UTM notification campaigns
 */
object UtmAnalyticsReporting {

    private const val UTM_REFERRER_NAME = "referrer"

    private const val UTM_SCREEN_NAME = "external_open"
    /**
     * "&cs" and "&cm" are the Measurement Protocol keys for campaign source and campaign medium in
     * the built hit map.
     */
    private const val UTM_HOST_KEY = "&cs"
    private const val UTM_REFERRER_KEY = "&cm"

    fun reportNotificationOpened(notificationUrl: String, context: Context) {
        if (SourcePointVendors.getGoogleAnalyticsUserConsent()) {
            // The URL is parsed as it came; the campaign values are decoded once when read.
            val url = Uri.parse(notificationUrl)
            url?.let {
                val params = HitBuilders.ScreenViewBuilder()
                    .setCampaignParamsFromUrl(url.toString())
                    .build()

                if (params.get(UTM_HOST_KEY).isNullOrBlank()) {
                    params.put(UTM_HOST_KEY, url.host)
                    params.put(UTM_REFERRER_KEY, UTM_REFERRER_NAME)
                }

                params.forEach { param ->
                    Timber.d("UTMAnalyticsEvent : ${param.key} = ${param.value}")
                }

                getTracker(context)?.apply {
                    this.setScreenName(UTM_SCREEN_NAME)
                    this.send(params)
                }
            }
        }
    }

    /**
     * Each call creates a new tracker configured from R.xml.analytics; GoogleAnalytics.getInstance
     * itself returns the shared instance.
     */
    private fun getTracker(context: Context): Tracker? {
        val analytics: GoogleAnalytics = GoogleAnalytics.getInstance(context)
        return analytics.newTracker(R.xml.analytics)
    }
}
