/*
 * Main tabbed screen. onCreate sets up the splash screen, the toolbar, the push helper and a
 * network observer, then builds a bottom navigation bar over five navigation graphs; after a state
 * restore it builds the bar in onRestoreInstanceState instead. Overridden header callbacks decide
 * what the toolbar shows (title or logo, back, settings, share), and web video moves between
 * inline and full screen through the inherited custom view helpers. All Rx subscriptions live in
 * one CompositeDisposable, which is cleared on pause, stop and destroy; onResume adds the network
 * subscription again when the set is empty.
 */
package de.elletec.video.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.data.model.NavigationData
import de.elletec.video.databinding.ActivityMainBinding
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.helper.RxObservableHelper
import de.elletec.video.helper.setupWithNavController
import de.elletec.video.service.Service
import de.seltato.reporting.ReportingManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MainActivity : RTLAppActivity() {

    /**
     * Holds every subscription this activity creates. onResume treats a size of zero as the signal
     * that the network subscription must be added again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Inflated lazily on first access. NONE skips locking, so the binding must only be touched
     * from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Assigned only in setupBottomNavigationBar; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentNavController: LiveData<NavController>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        setupApplication()
        setupRxNetwork()

        // On a fresh start the bar is built here; after a restore, onRestoreInstanceState builds
        // it instead, so it is set up once per creation.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }

    private fun setHasNavigationDownloaded(value: Boolean) {
        navigationDownloaded = value
    }

    private fun setupBottomNavigationBar() {
        val navigationView = findViewById<BottomNavigationView>(R.id.navigationView)
        val navGraphIds = listOf(
            R.xml.homesection,
            R.xml.categorysection,
            R.xml.channelsection,
            R.xml.videocentresection,
            R.xml.notificationcentresection
        )
        // Returns a LiveData that emits the NavController of the selected tab; the launch intent
        // is passed along with the graphs.
        val controllerData = navigationView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent
        )

        // Each emission, that is each tab change, reports the new destination label and resets
        // ChartBeat tracking. A missing destination reports the text "null", because toString runs
        // on the null label.
        controllerData.observe(this) { navController ->
            reportingHelper.reportTabNavigation(navController.currentDestination?.label.toString())
            chartBeatTracker.resetChartBeat()
        }

        currentNavController = controllerData
    }

    private fun setupApplication() {
        CleverPushHelper.setupCleverPush(this@MainActivity) {
            // we currently dont act on any data here
        }
        setUpToolbarActions()
    }

    /**
     * We have to handle rx disposables, since the activity will get nuked
     * and appear again at a later time (we will need to subscribe again at that point in time)
     */
    private fun setupRxNetwork() {
        // Added to the shared set so that the lifecycle clears dispose this observer.
        disposables.add(RxObservableHelper().setupRxNetwork(this@MainActivity))
    }

    fun requestNavigation() {
        // Base and endpoint both come from remote config. The request runs on the io scheduler and
        // logs its error, then hands the result on the main thread to the success or failure
        // handler. Its subscription joins the shared set, so a pause before it completes disposes
        // it.
        FirebaseHelper().ensureFirebaseConfig { firebaseConfig ->
            val apiBase = firebaseConfig.getString("navi_base")
            val apiEndpoint = firebaseConfig.getString("navi_dynamic_endpoint")
            disposables.add(
                Service.create(
                    apiBase
                )
                    .getNavigation(apiEndpoint)
                    .subscribeOn(Schedulers.io())
                    .doOnError { throwable -> Timber.e(throwable) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onNavigationFetchedSuccess(it) }) { onNavigationFetchedFailed(it) }
            )
        }
    }

    private fun setUpToolbarActions() {
        binding.toolbarLayout.apply {
            toolbarSettings.setOnClickListener {
                startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
            }

            toolbarNavigateBack.setOnClickListener {
                // Calls the superclass back handling directly.
                super.onBackPressed()
            }
        }
    }

    override fun launchExternalLink(uri: Uri?) {
        // A null uri does nothing; otherwise the link opens in a custom tab.
        uri?.apply {
            getCustomTabIntent().launchUrl(this@MainActivity, this)
        }
    }

    @VisibleForTesting
    internal fun onNavigationFetchedSuccess(navigation: NavigationData) {
        // Stored on the shared companion, so other screens read the navigation from there after
        // this fetch.
        RTLAppActivity.navigationData = navigation
        setHasNavigationDownloaded(true)
    }

    @VisibleForTesting
    internal fun onNavigationFetchedFailed(throwable: Throwable) {
        setHasNavigationDownloaded(false)
        Timber.e(throwable)
    }

    override fun setHeaderDisplayType(headerText: String?, displayBackNavigation: Boolean, displaySettings: Boolean) {
        // Each header change clears the ChartBeat data and ends by hiding the share button, so
        // setArticleSharing must be called after this to show it.
        RTLAppActivity.chartBeatTracker.setChartBeatData(null)
        binding.toolbarLayout.apply {
            // Back uses INVISIBLE and keeps its space, while settings uses GONE and gives its
            // space up.
            if (displayBackNavigation) {
                this.toolbarNavigateBack.visibility = View.VISIBLE
            } else {
                this.toolbarNavigateBack.visibility = View.INVISIBLE
            }

            if (displaySettings) {
                this.toolbarSettings.visibility = View.VISIBLE
            } else {
                this.toolbarSettings.visibility = View.GONE
            }

            // Null or blank text, for example "  ", shows the logo in place of a title.
            if (headerText.isNullOrBlank()) {
                toolbarImageLogo.visibility = View.VISIBLE
                toolbarHeaderTitle.visibility = View.INVISIBLE
            } else {
                toolbarHeaderTitle.text = headerText
                toolbarImageLogo.visibility = View.INVISIBLE
                toolbarHeaderTitle.visibility = View.VISIBLE
            }
        }

        removeArticleSharing()
    }

    override fun setArticleSharing(linkToShare: String?) {
        setupShareAction(binding.toolbarLayout.toolbarShareItem, linkToShare)
    }

    override fun removeArticleSharing() {
        binding.toolbarLayout.toolbarShareItem.apply {
            visibility = View.INVISIBLE
            // An empty listener stops the hidden button from still sharing the previous link.
            setOnClickListener {}
        }
    }

    override fun getFullScreenContainer(): ConstraintLayout {
        return binding.fullScreenContainer
    }

    override fun fullScreenWebVideo(
        view: View?,
        customViewCallback: WebChromeClient.CustomViewCallback?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        super.showCustomView(
            view,
            customViewCallback,
            webView,
            customViewContainer
        )
    }

    override fun inlineWebVideo(
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        super.hideCustomView(webView, customViewContainer)
    }

override fun onPause() {
    super.onPause()
    chartBeatTracker.resetChartBeat()
    // Clearing disposes every subscription, including a pending navigation request, and leaves the
    // set usable so onResume can add to it again.
    if (disposables.size() != 0) {
        disposables.clear()
    }
}

override fun onResume() {
    // Runs before super.onResume. Only the network observer is added again, not a navigation
    // request.
    if (disposables.size() == 0) {
        setupRxNetwork()
    }
    super.onResume()
}

override fun onStop() {
    super.onStop()
    if (disposables.size() != 0) {
        disposables.clear()
    }
}

override fun onDestroy() {
    super.onDestroy()
    // Ends the reporting session before the subscriptions are cleared.
    ReportingManager.terminateIRL()
    this.disposables.clear()
}

override fun setNavigationVisibility(viewStatus: Int) {
    binding.apply {
        // The same visibility value is applied to both the bottom bar and the app bar.
        this.navigationView.visibility = viewStatus
        this.appbar.visibility = viewStatus
    }
}

fun enterFullscreen() {
    enterFullScreenMode()
}

fun exitFullscreen() {
    exitFullScreenMode()
}
}
