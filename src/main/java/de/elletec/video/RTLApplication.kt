/*
 * Sets up process-wide services when the app process starts and shares state through the companion
 * object. onCreate runs a fixed order: it publishes the instance, plants logging, starts crash
 * reporting, builds the SourcePointConfig, fetches remote config, starts analytics and
 * attribution, then looks up the advertising ID on a background thread. Other code reads the
 * companion fields and calls the helper methods through appContext.
 */
package de.elletec.video

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.EndpointConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import de.elletec.video.data.database.NewsRoomDatabase
import de.elletec.video.data.database.UsageRepository
import de.elletec.video.data.model.SourcePointConfig
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.helper.PreferencesHelper
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.config.AnalyticsConfig
import java.util.UUID
import timber.log.Timber

class RTLApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate, and reading this lateinit field before that throws.
         */
        lateinit var appContext: RTLApplication
            private set

        /**
         * Written only by the thread started in fetchAdvertisingId, so reading it before that
         * thread finishes throws. Volatile makes the write visible to other threads.
         */
        @Volatile lateinit var appAdvertisingId: String
            private set
        /**
         * Starts as true and stays true if the lookup fails, so a missing answer counts as opted
         * out.
         */
        @Volatile var appAdvertisingOptOut = true
            private set
        lateinit var spConfig: SourcePointConfig	// sourcepoint
            private set
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that later steps, such as isNetworkAvailable, can reach the instance
        // through the companion.
        appContext = this

        Timber.plant(Timber.DebugTree())

        // Crash reporting starts before the remaining setup, so failures in those steps can be
        // reported.
        setupBugsnag()

        createSpConfig()

        FirebaseHelper().fetchInitialRemoteConfigValues()

        setupReporting()

        setupAdjust()

        fetchAdvertisingId(this)

        // Once appStarts reaches 10, the stored count is no longer updated.
        if (PreferencesHelper.appStarts < 10) { // count_app_start
            PreferencesHelper.saveAppStart()
        }
    }

    private fun setupBugsnag() {
        // Loads the base settings, then overrides the version and endpoints before start is
        // called.
        val config = Configuration.load(this)

        config.appVersion = "6.2.5"

        config.endpoints = EndpointConfiguration("https://notify-bugs.example/",
            "https://notify-bugs.example/")

        Bugsnag.start(this, config)
    }

    private fun setupAdjust() {
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)

		Adjust.setEnabled(false)
        Adjust.onCreate(config)

        // The callbacks class forwards each activity's resume and pause to Adjust.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    private fun setupReporting() {
        val analyticsConfig = AnalyticsConfig(R.xml.analytics)
        analyticsConfig.setUnderTest(false)

        ReportingManager.initialize(this)
            .isDebuggable(false)
            .withAnalytics(analyticsConfig)
    }

    private fun setupSourcePointAuthId(): String {
        val prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE)
        // Returns the stored ID when one exists, so the same ID is reused across launches. A new
        // one is made only when none is stored.
        val uniqueAuthID = prefs.getString("SP_SOURCEPOINT_UNIQUE_AUTH_ID", null)

        if (uniqueAuthID != null) {
            return uniqueAuthID
        }

        val newUniqueAuthID = generateNewAuthId()

        // apply writes in the background, and the new ID is returned without waiting for the
        // write.
        prefs.edit()?.putString("SP_SOURCEPOINT_UNIQUE_AUTH_ID", newUniqueAuthID)?.apply()

        return newUniqueAuthID
    }

    private fun generateNewAuthId(): String {
        // The result has the form example-android-<millis>-<uuid>, so the random UUID keeps two
        // IDs made in the same millisecond distinct.
        return "example-android-${System.currentTimeMillis()}-${UUID.randomUUID()}"
    }

    private fun createSpConfig() {
        // The auth ID is read or created while this object is built, so that step runs on the main
        // thread during onCreate.
        spConfig = SourcePointConfig(
            1239,
            "EXAMPLE-APP-ANDROID",
            9859,
            "168986",
            setupSourcePointAuthId()
        )
    }

    fun isNetworkAvailable(): Boolean {
        // Stays false when there is no active network or no capabilities for it. Any transport
        // other than Wi-Fi or cellular also gives false.
        var result = false
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.apply {
            result = when {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        }

        return result
    }

    fun checkForTablet(): Boolean {
        // Reads a boolean resource, so the result follows whichever resource variant matches the
        // device configuration.
        return appContext.resources.getBoolean(R.bool.isTablet)
    }

    fun checkForTabletLandscapeMode(): Boolean {
        return false
    }

	// database
    private val database by lazy { NewsRoomDatabase.getInstance(this) }
    /**
     * Both fields are lazy. The database opens on the first getUsageRepository call rather than in
     * onCreate, and later calls reuse the same instance.
     */
    private val repository by lazy { UsageRepository(database.localUsageDao()) }

    fun getUsageRepository(): UsageRepository {
        return repository
    }

	/**
	 * Only resume and pause are forwarded. The interface requires the other callbacks, and they do
	 * nothing.
	 */
	private class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

	private fun fetchAdvertisingId(context: Context) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on
        // its own thread.
        Thread {
			var id = ""
			var optOut = true
            try {
				val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

                Timber.v("fetchAdvertisingId: ${adInfo.isLimitAdTrackingEnabled}")

				// A null ID becomes an empty string. On any exception both locals keep their
				// defaults, an empty ID and opted out.
				id = adInfo.id ?: ""
				optOut = adInfo.isLimitAdTrackingEnabled
            } catch (e: Exception) {
				Timber.e("fetchAdvertisingId: $e")
            }

			// Both fields are written once, at the end, whether or not the lookup succeeded.
			appAdvertisingId = id
			appAdvertisingOptOut = optOut
        }.start()
    }

}
