package de.elletec.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import de.elletec.video.data.database.UsageRepository
import de.elletec.video.data.model.NavigationData
import de.elletec.video.helper.ChartBeatHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.ImageHelper
import de.elletec.video.helper.PreferencesHelper
import de.elletec.video.helper.ReportingHelper
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.adslots.AdSlotManagerConfig

open class RTLAppActivity : BaseAppActivity() {

    /**
     * State here lives in the companion, so every instance shares it and it outlasts activity
     * recreation within the process.
     */
    companion object {
        /**
         * NavigationData holding the main navigation destinations
         */
        var navigationData = NavigationData(null, null)

        /**
         * Helper for the download status of the navigation
         */
        var navigationDownloaded = false

        /**
         * Repository taken from the application context
         */
        lateinit var usageRepository: UsageRepository

        /**
         * Shared ReportingHelper instance
         */
        val reportingHelper by lazy { ReportingHelper() }

        /**
         * Shared ChartBeatHelper instance
         */
        val chartBeatTracker by lazy { ChartBeatHelper(RTLApplication.appContext) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // take the repository from the application context
        usageRepository = RTLApplication.appContext.getUsageRepository()

        initIxvaLor()

        chartBeatTracker.setupChartBeat()

        //Clear glide cache every 50 application startUps
        if (PreferencesHelper.appStarts % 50 == 0) {
            ImageHelper.clearGlideDiskCache()
        }
    }

    /**
     * only show rating dialog from the 10th app start on, if it was not shown yet
     */
    fun canShowRatingDialog(): Boolean {
        // For example, the 10th start with the flag unset returns true; while the flag is set it
        // returns false.
        return PreferencesHelper.appStarts >= 10 && !PreferencesHelper.getInAppRatingShown()
    }

    /**
     * Setup of Ad Alliance
     */
    private fun initIxvaLor() {
        // initialise the ad alliance framework
        val ctx = applicationContext
        val yieldlabConfig = Constants.YIELDLAB_CONFIG
        val config = AdSlotManagerConfig(ctx, "YOUR_AD_UNIT_PATH")
            .setTestMode(false)
            .setYieldlab(yieldlabConfig)
        // This runs on every onCreate, so recreating the activity repeats the setup.
        AdaAds.getAdsInterface().setup(config)
    }

    /**
     * Fullscreen of web video is not handled here
     */
    override fun fullScreenWebVideo(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?, customViewContainer: ConstraintLayout?) {
    }

    /**
     * Inline of web video is not handled here
     */
    override fun inlineWebVideo(webView: WebView?, customViewContainer: ConstraintLayout?) {
    }

    /**
     * Launching external links is not handled here
     */
    override fun launchExternalLink(uri: Uri?) {
    }

    override fun removeArticleSharing() {
    }

    override fun setArticleSharing(linkToShare: String?) {
    }

    /**
     * No full screen container in this activity
     */
    override fun getFullScreenContainer(): ConstraintLayout? {
        // Callers get null and need to handle having no container.
        return null
    }

    override fun setHeaderDisplayType(headerText: String?, displayBackNavigation: Boolean, displaySettings: Boolean) {
    }

    override fun setNavigationVisibility(viewStatus: Int) {
    }
}
