/*
 * Opens the web view screen from the category tab as a returning user and checks three things in
 * one run: the loaded URL and cookies, sharing of an article page, and routing of links.
 * Navigation goes through the activity's NavController with a page URL and title. The fragment is
 * reached through the primary navigation fragments of the activity and its nav host. The WebView's
 * client callbacks are called directly in place of real page events.
 */
package de.elletec.video.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private val server = ContentServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun aWebPageLoadsWithTheAppParametersSharesArticlesAndRoutesItsLinks() {
        server.useForReturningUser()
        val activity = launchMain()
        // Waits for the navigation download before switching to the category tab.
        idleUntil { RTLAppActivity.navigationDownloaded }
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.categorySection
        idleUntil { activity.findNavController(R.id.nav_host_container).currentDestination?.id == R.id.categoriesFragment }
        val nav = activity.findNavController(R.id.nav_host_container)
        // The page URL is handed over without a query; the fragment adds the app's parameters.
        nav.navigate(R.id.articleswebviewFragment, WebViewFragmentArgs("https://www.videoapp.example/ratgeber/geld", "Geld").toBundle())
        idleUntil { nav.currentDestination?.id == R.id.articleswebviewFragment }

        // The page carries the app's query parameters and cookies.
        val host = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // The web view fragment becomes the nav host's primary fragment once navigation commits,
        // and its view must exist before the WebView can be looked up.
        idleUntil { host.primaryNavigationFragment is WebViewFragment && host.primaryNavigationFragment!!.view != null }
        val page = host.primaryNavigationFragment!!
        val webView = page.requireView().findViewById<WebView>(R.id.webView)
        // lastLoadedUrl records what loadUrl was given: the path is kept and outputType=nonav is
        // added.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/ratgeber/geld", loaded.path)
        assertEquals("nonav", loaded.getQueryParameter("outputType"))
        // The cookie is read for the site's domain with a leading dot.
        assertTrue(CookieManager.getInstance().getCookie(".videoapp.example").contains("AppVersion="))

        // An article page offers sharing of its link without the query.
        val article = "https://www.videoapp.example/news/politik/landtag-500101.html"
        // Reporting a page start with the query marks it as the current page, which the share
        // button then offers.
        shadowOf(webView).webViewClient.onPageStarted(webView, "$article?outputType=nonav", null)
        activity.findViewById<View>(R.id.toolbar_share_item).performClick()
        // nextStartedActivity removes the recorded start it returns, so later calls only see newer
        // starts.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text holds the article URL but not the outputType parameter.
        assertTrue(shared.contains(article) && !shared.contains("outputType"))

        // An external link opens outside the app, an article link opens the article screen.
        webView.webViewClient.shouldOverrideUrlLoading(webView, request("https://elsewhere.example/page"))
        assertEquals(Uri.parse("https://elsewhere.example/page"), shadowOf(activity).nextStartedActivity.data)
        webView.webViewClient.shouldOverrideUrlLoading(webView, request(article))
        // For an internal article link, the article navigation graph is pushed. getBackStackEntry
        // throws while that graph is absent, so runCatching turns it into a polling condition.
        idleUntil { runCatching { nav.getBackStackEntry(R.id.articlenavigation) }.isSuccess }
    }

    /**
     * A main-frame GET request with a gesture and no headers; only the URL varies between calls.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
