/*
 * Hosts one WebView in a layout that is inflated once and reused each time the view is recreated,
 * and passes fragment pause and resume on to the WebView. Subclasses must call setWebViewSettings
 * after onCreateView has bound webView, since it does nothing while webView is null. Page scripts
 * reach the bridge under the name AnalyticsWebInterface. Its methods pass analytics calls to the
 * shared reporting helper or open the privacy manager on the main thread.
 */
package de.elletec.video.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent

import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.PrivacyHelper
import de.elletec.video.helper.SourcePointHelper
import de.elletec.video.interfaces.SourcePointListeners

/**
 * Base class for fragment containing the webview.
 */
open class BaseWebViewFragment : Fragment() {

    /**
     * Kept across onCreateView calls so the same view tree and WebView state are reused; it is
     * cleared only in onDestroy.
     */
    private var inflatedLayout: View? = null
    protected var swipeRefresh: SwipeRefreshLayout? = null
    protected var webView: WebView? = null
    protected var loadingProgress: ConstraintLayout? = null
    protected var customContainer: ConstraintLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first onCreateView inflates; a later call, such as a return from the back
        // stack, skips this and rebinds the same views.
        if (inflatedLayout == null) {
            inflatedLayout = inflater.inflate(R.layout.fragment_webview, container, false)
        }

        inflatedLayout?.let {
            webView = it.findViewById(R.id.webView)
            swipeRefresh = it.findViewById(R.id.webViewRefresh)
            // This container is taken from the hosting activity through ActivityHelper, not from
            // this fragment's layout.
            customContainer = ActivityHelper.getFullScreenContainer(activity)
            loadingProgress = it.findViewById(R.id.loadingProgress)
        }

        return inflatedLayout
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView together with the fragment pauses the page's work while it is
        // hidden; onResume below undoes this.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is null, the next onCreateView inflates a fresh layout. The view fields keep
        // their old references until then.
        inflatedLayout = null
    }

    fun setWebViewSettings() {
        webView?.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                builtInZoomControls = true
                displayZoomControls = false
                // Media in the page will not autoplay and needs a user gesture to start.
                mediaPlaybackRequiresUserGesture = true
            }
            // Scripts call the bridge under this name, for example
            // AnalyticsWebInterface.logEvent(name, json). Each call to setWebViewSettings
            // registers a new instance.
            addJavascriptInterface(AnalyticsWebInterface(), "AnalyticsWebInterface")
        }
    }

    /**
     * Inner so its methods can reach the enclosing fragment's webView and activity. The WebView
     * calls JavascriptInterface methods on a background thread, not the main thread.
     */
    inner class AnalyticsWebInterface {

        /**
         * Listener function that watches the AnalyticsWebInterface for property changes.
         *
         * @param name: Name of the firebase user property.
         * @param value: Value of the firebase user property.
         */
        @Suppress("unused")
        @JavascriptInterface
        fun setUserProperty(name: String, value: String?) {
            RTLAppActivity.reportingHelper.setFireBaseUserProperty(name, value)
        }

        /**
         * Listener function that watches the AnalyticsWebInterface for event logs.
         *
         * @param name: Name of the firebase event.
         * @param jsonParams: Bundleparameters of the firebase event.
         */
        @Suppress("unused")
        @JavascriptInterface
        fun logEvent(name: String, jsonParams: String?) {
            RTLAppActivity.reportingHelper.reportAnalyticsWebView(name, jsonParams)
        }

        /**
         * Show the Sourcepoint privacy screen.
         */
        @Suppress("unused")
        @JavascriptInterface
        fun showPrivacyManager() {
            // Posting to the WebView moves the dialog work onto the main thread, because this
            // bridge call arrives on a background thread.
            webView?.post {
                activity?.apply {
                    SourcePointHelper(
                        requireContext(),
                        findViewById(android.R.id.content),
                        10000L
                    )
                        .buildGDPRConsentLib(RTLApplication.spConfig, object : SourcePointListeners {
                            override fun gdprUserConsentReady(gdprUserConsent: GDPRUserConsent?) {
                                // this@apply is the activity. Unlike onboarding, no
                                // PrivacyListeners is passed here, so nothing navigates
                                // afterwards.
                                PrivacyHelper.setPrivacySettings(this@apply)
                            }

                            override fun reportConsentScreenView() {
                                RTLAppActivity.reportingHelper.reportPrivacyScreenView()
                            }
                        })
                        .showPm()
                }
            }
        }
    }
}
