/*
 * Hosts a WebView that shows an article address, the last visited address or a default one. It
 * also decides for each clicked link whether it opens externally, moves to the article screen or
 * loads in place. onViewCreated wires pull-to-refresh and back handling, then calls setupWebView
 * unless a page already finished loading. The one listener object is shared by both web clients,
 * and its page, progress, error and video callbacks feed back into the fragment. lastUri,
 * pageFinishedLoading and shouldStayInWebView are the state shared across those callbacks,
 * refresh, onStop and back navigation.
 */
package de.elletec.video.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.elletec.video.RTLApplication
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.helper.WebViewHelper
import de.elletec.video.interfaces.WebViewListeners
import de.elletec.video.view.RTLWebChromeClient
import de.elletec.video.view.RTLWebViewClient

class WebViewFragment : BaseWebViewFragment() {

    private val args: WebViewFragmentArgs by navArgs()

    /**
     * Created once, on first use in setupWebView, so both clients report to the same object.
     */
    private val webViewInterfaces: WebViewListeners by lazy { webViewInterfaces() }
    /**
     * Null until the first link passes through the override branch, which sets it to false. From
     * then on the bundle flag is ignored for later links.
     */
    private var shouldStayInWebView: Boolean? = null
    private var lastUri: Uri? = null
        set(value) {
            // about:blank is never stored, so a blank page shown while offline cannot replace the
            // address that refresh and setup load again.
            if (value?.toString() != "about:blank") field = value
        }

    val pageTitle: String?
        get() = args.articleTitle
    /**
     * Set by onPageFinished and cleared after each loadUrl. When it is true at onViewCreated, no
     * new load is started.
     */
    private var pageFinishedLoading = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh?.apply {
            setColorSchemeColors(* FormatHelper.swipeRefreshResolvedColors)
            setOnRefreshListener {
                // With a network, the remembered address is reloaded. Without one, only the
                // spinner is stopped.
                if (RTLApplication().isNetworkAvailable()) {
                    setConnectionVisibilities(View.GONE)
                    handleWebViewUrl(lastUri)
                } else isRefreshing = false
            }
        }

        // The callback is tied to the view lifecycle and always enabled, so every system back
        // press goes through webViewBackNavigation while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                webViewBackNavigation()
            }
        })

        if (!pageFinishedLoading) {
            setupWebView()
        }
    }

    private fun shouldOverrideUrlHandling(): Boolean {
        // The field wins, then the bundle flag, then false. For example, newInstance(url,
        // overrideUrlHandling = true) gives true for the first link and false afterwards.
        return shouldStayInWebView ?: arguments?.getBoolean(OVERRIDE_URL_HANDLING, false) ?: false
    }

    private fun setupWebView() {
        webView?.apply {
            webViewClient = RTLWebViewClient(webViewInterfaces)
            webChromeClient = RTLWebChromeClient(context, webViewInterfaces)
            setWebViewSettings()

            val previousUri = lastUri
            // A remembered address takes priority over the navigation argument, and the default
            // URI is used only when both are missing.
            when {
                previousUri != null -> handleWebViewUrl(previousUri)
                !args.articleUrl.isNullOrEmpty() -> handleWebViewUrl(Uri.parse(args.articleUrl))
                else -> handleWebViewUrl(UriHelper.getDefaultUri())
            }
        }
    }

    private fun handleWebViewUrl(url: Uri?) {
        url?.let {
            val extendedUri: Uri = UriHelper.buildExtendedUri(url)

            // External links are handed to ActivityHelper and nothing is loaded in the WebView.
            if (UriHelper.isExternalUrl(url) && url.toString().isNotEmpty()) {
                ActivityHelper.handleExternalLink(activity, url)
            } else {
                // Offline, the connection views are shown with a blank load and lastUri stays
                // unchanged, so a later refresh retries the same address.
                if (!RTLApplication().isNetworkAvailable()) setConnectionVisibilities(View.VISIBLE, true)
                else {
                    // Only the first address is recorded here. After that, lastUri is updated by
                    // onPageStarted, errors and onStop.
                    if (lastUri == null) lastUri = url
                    ActivityHelper.setupToolBar(activity, args.articleTitle, args.displayBackButton)
                    preLoadingWebViewActions(extendedUri.toString())
                }
            }
        }
    }

    private fun preLoadingWebViewActions(urlToLoad: String) {
        // Cookies are applied before loadUrl so that the first request carries them. If no
        // CookieManager is returned, nothing is loaded.
        CookieManager.getInstance()?.let { cookieManager ->
            WebViewHelper.setWebViewCookies(cookieManager, webView)
            webView?.loadUrl(urlToLoad)
            pageFinishedLoading = false
        }
    }

    override fun onStop() {
        webView?.apply {
            // Saving the current address lets the next setupWebView reload where the user left
            // off.
            url?.let {
                lastUri = Uri.parse(it)
            }
        }
        super.onStop()
    }

    fun setConnectionVisibilities(animationVisibility: Int, loadBlank: Boolean = false) {
        WebViewHelper.setWebViewItemVisibilities(webView, animationVisibility, loadingProgress, loadBlank)
    }

    private fun webViewBackNavigation() {
        ActivityHelper.exitFullScreen(activity)
        webView?.stopLoading()
        // The WebView's own history is used first. When it is empty, lastUri is cleared so the
        // next visit starts from the arguments, and the fragment is popped.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            setConnectionVisibilities(View.GONE)
        } else {
            lastUri = null
            findNavController().popBackStack()
        }
    }

    private fun overrideWebPrivacyLinks() {
        // This runs after every page finish, because each load resets window. It expects a
        // JavaScript interface registered as AnalyticsWebInterface.
        webView?.evaluateJavascript("window.showPrivacyManager = " +
                "function() {AnalyticsWebInterface.showPrivacyManager();}", null)
    }

    private fun defaultWebViewLoading(url: Uri): Boolean {
        // When offline, it returns true after storing the URL for refresh. When online, it starts
        // loadUrl itself and returns false.
        return if (!RTLApplication().isNetworkAvailable()) {
            lastUri = url
            setConnectionVisibilities(View.VISIBLE, true)
            true
        } else {
            webView?.loadUrl(url.toString())
            false
        }
    }

    private fun webViewInterfaces() = object : WebViewListeners {
        override fun handleUrlLoading(link: Uri): Boolean {
            try {
                // The checks run in order: external, one-shot override, then valid article id. Any
                // exception ends in true.
                with(UriHelper.buildExtendedUri(link).buildUpon().build()) {
                    when {
                        UriHelper.isExternalUrl(this) -> {
                            ActivityHelper.handleExternalLink(activity, link)
                            return true
                        }
                        shouldOverrideUrlHandling() -> {
                            shouldStayInWebView = false
                            return defaultWebViewLoading(this)
                        }
                        else -> {
                            // A safe id opens the article screen, with the full URL passed as the
                            // fallback. Otherwise the URL loads in place.
                            val articleId = UriHelper.getValidArticleId(this.toString())
                            return if (UriHelper.checkArticleIdIsSafe(articleId)) {
                                findNavController().navigate(WebViewFragmentDirections.
                                    actionGlobalArticlenavigation("AD_UNIT_PATH_PLACEHOLDER",
                                        pageTitle, articleId, this.toString()))
                                true
                            } else defaultWebViewLoading(this)
                        }
                    }
                }
            } catch (e: Exception) {
                return true
            }
        }

        override fun onPageStarted(url: String?) {
            // Each page start updates lastUri and shows article sharing only for article URLs.
            Uri.parse(url)?.let { uri ->
                lastUri = Uri.parse(url)
                if (UriHelper.checkForArticleUrl(uri)) ActivityHelper.setUpArticleSharing(activity, url)
                else ActivityHelper.removeArticleSharing(activity)
            }
        }

        override fun onPageFinished() {
            overrideWebPrivacyLinks()
            pageFinishedLoading = true
            swipeRefresh?.run { if (isRefreshing) isRefreshing = false }
        }

        override fun onProgressChanged(visibility: Int) = setConnectionVisibilities(visibility)

        // Keeping the failing link means a refresh retries it.
        override fun onReceivedHttpError(link: Uri) { lastUri = link }

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            // Fullscreen video is handed to ActivityHelper together with customContainer, and
            // onHideCustomView restores it inline.
            ActivityHelper.handleFullScreenWebVideo(activity, view, callback, webView, customContainer)
        }

        override fun onHideCustomView() {
            ActivityHelper.handleInlineWebVideo(activity, webView, customContainer)
        }
    }

    companion object {

        private const val PAGE_URL = "articleUrl"
        private const val PAGE_TITLE = "articleTitle"
        private const val OVERRIDE_URL_HANDLING = "overrideUrlHandling"

        /**
         * These bundle keys are read by shouldOverrideUrlHandling and by the navArgs-based fields.
         */
        fun newInstance(pageUrl: String, pageTitle: String? = null, overrideUrlHandling: Boolean = false) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE_URL, pageUrl)
                putString(PAGE_TITLE, pageTitle)
                putBoolean(OVERRIDE_URL_HANDLING, overrideUrlHandling)
            }
        }
    }
}
