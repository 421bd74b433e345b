/*
 * Shows a home page in a WebView with pull-to-refresh, handing external links to ActivityHelper
 * and turning internal links into article navigation. onViewCreated wires the refresh listener
 * and, unless a page has already finished loading, installs the clients and loads homeUri through
 * loadHomePage. The lazily created WebViewListeners object receives the clients' callbacks and
 * shares the pageFinishedLoading flag with loadHomePage. It also routes progress and full-screen
 * video changes to helper methods. Offline and progress states go through
 * setConnectionVisibilities, which hands the visibility to WebViewHelper.
 */
package de.elletec.video.ui.fragment.home

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import androidx.navigation.fragment.NavHostFragment
import de.elletec.video.RTLApplication
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.helper.WebViewHelper
import de.elletec.video.interfaces.WebViewListeners
import de.elletec.video.ui.fragment.BaseWebViewFragment
import de.elletec.video.view.RTLWebChromeClient
import de.elletec.video.view.RTLWebViewClient

class HomeWebViewFragment : BaseWebViewFragment() {

    private val webViewInterfaces: WebViewListeners by lazy {
        createWebViewInterfaces()
    }

    /**
     * Set true by onPageFinished and reset after each loadUrl; while it is true, onViewCreated
     * skips setupWebView, so a new view for this fragment instance does not set up and load the
     * page again.
     */
    private var pageFinishedLoading = false

    companion object {
        private const val PAGE_URL = "articleUrl"
        /**
         * Stores the URL under the same "articleUrl" key that homeUri reads back.
         */
        fun newInstance(pageUrl: String): HomeWebViewFragment {
            val args = Bundle()
            args.putString(PAGE_URL, pageUrl)
            return HomeWebViewFragment().apply { arguments = args }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh?.apply {
            setColorSchemeColors(*FormatHelper.swipeRefreshResolvedColors)
            setOnRefreshListener {
                // When offline, the spinner is stopped at once, because no load will start and
                // onPageFinished would never clear it.
                if(RTLApplication().isNetworkAvailable()) {
                    setConnectionVisibilities(View.GONE)
                    loadHomePage(homeUri)
                } else {
                    this.isRefreshing = false
                }
            }
        }
        if (!pageFinishedLoading) {
            setupWebView()
        }
    }

    private fun setupWebView() {
        webView?.apply {
            webViewClient = RTLWebViewClient(webViewInterfaces)
            this.webChromeClient = RTLWebChromeClient(this.context, webViewInterfaces)
            // Settings are applied before loadHomePage, so the first load already uses them.
            setWebViewSettings()
            loadHomePage(homeUri)
        }
    }

    private fun loadHomePage(url: Uri?) {
        url?.let { pageUrl ->
            if (UriHelper.isExternalUrl(pageUrl) && pageUrl.toString().isNotEmpty()) {
                ActivityHelper.handleExternalLink(activity, pageUrl)
            } else {
                if (!RTLApplication().isNetworkAvailable()) {
                    setConnectionVisibilities(View.VISIBLE, true)
                } else {
                    // Cookies are set before loadUrl is called, and the flag is cleared so the
                    // page counts as not yet finished until onPageFinished fires.
                    CookieManager.getInstance()?.apply {
                        WebViewHelper.setWebViewCookies(this, webView)
                        webView?.loadUrl(pageUrl.toString())
                        pageFinishedLoading = false
                    }
                }
            }
        }
    }

    private fun createWebViewInterfaces(): WebViewListeners {
        return object : WebViewListeners {
            override fun onPageStarted(url: String?) {
                super.onPageStarted(url)
            }

            override fun onReceivedHttpError(uri: Uri) {
                super.onReceivedHttpError(uri)
            }

            override fun onPageFinished() {
                pageFinishedLoading = true
                // Ends a pull-to-refresh once the page has loaded.
                swipeRefresh?.apply {
                    if (this.isRefreshing) {
                        this.isRefreshing = false
                    }
                }
            }

            override fun onProgressChanged(visibility: Int) {
                setConnectionVisibilities(visibility)
            }

            override fun handleUrlLoading(link: Uri): Boolean {
                // The clicked link is extended the same way as homeUri before deciding where it
                // goes.
                val appendedUri = UriHelper.buildExtendedUri(link).buildUpon().build()
                appendedUri?.let {
                    if (UriHelper.isExternalUrl(appendedUri)) {
                        ActivityHelper.handleExternalLink(activity, appendedUri)
                    } else {
                        // Internal links open as an article. The extracted id, plus the full
                        // extended URL as fallbackUrl, go to the global article action with an
                        // empty title. Returning true marks the link as handled, and false is
                        // reached only if appendedUri is null.
                        val articleId: String = UriHelper.getValidArticleId(appendedUri.toString())
                        NavHostFragment.findNavController(this@HomeWebViewFragment).navigate(
                            HomeFragmentDirections.actionGlobalArticlenavigation("/NETWORK_CODE/AD_UNIT_PATH", "",articleId, appendedUri.toString())
                            )
                    }
                    return true
                }
                return false
            }

            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // Moves the video view into customContainer for full screen; onHideCustomView
                // reverses this.
                ActivityHelper.handleFullScreenWebVideo(activity, view, callback, webView, customContainer)
            }

            override fun onHideCustomView() {
                ActivityHelper.handleInlineWebVideo(activity, webView, customContainer)
            }
        }
    }

    /**
     * Rebuilt on every access from the "articleUrl" argument, falling back to a fixed home address
     * when the argument is absent or null, then extended by UriHelper.
     */
    private val homeUri: Uri
        get() {
            val uri =
                Uri.parse(
                    arguments?.getString(
                        PAGE_URL,
                        "https://www.video-portal.example"
                    )
                )
            return UriHelper.buildExtendedUri(uri)
        }

    /**
     * loadBlank defaults to false; within this class only the offline branch of loadHomePage
     * passes true.
     */
    fun setConnectionVisibilities(animationVisibility: Int, loadBlank: Boolean = false) {
        WebViewHelper.setWebViewItemVisibilities(webView, animationVisibility, loadingProgress, loadBlank)
    }
}
