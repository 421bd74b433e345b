/*
 * Hosts the category-articles fragment on its own in a nav host built from the categorysection
 * graph. It checks the first page, ad slots, the analytics hit and the end of paging, and also the
 * fallback to a web view for an empty section. One server serves the whole class: it is started
 * before any test and closed after all of them, and each test first routes the app to it on Wi-Fi.
 * Expected sizes and headlines come from reading page 1 directly from the server's API.
 */
package de.elletec.video.ui.fragment.categories

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.GoogleAnalytics
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.useWifi
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.ArticlesAdapter
import de.elletec.video.idleUntil
import de.elletec.video.openInNavHost
import de.elletec.video.viewmodels.ArticlesListViewModel
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CategoryArticlesFragmentTest {

    companion object {
        private lateinit var server: ContentServer

        /**
         * The server must be assigned here, before setUp calls useForApp on it.
         */
        @BeforeClass @JvmStatic fun startServer() { server = ContentServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before
    fun setUp() {
        server.useForApp()
        useWifi()
    }

    /** Hosts the fragment as the categorysection destination, reached with [args]. */
    private fun open(args: CategoryArticlesFragmentArgs): NavHostFragment {
        val host = openInNavHost(R.xml.categorysection, R.id.categoryArticlesFragment, args.toBundle())
        // Running pending transactions makes the start destination's fragment exist when open
        // returns, so primaryNavigationFragment is non-null for callers.
        host.childFragmentManager.executePendingTransactions()
        return host
    }

    @Test
    fun showsFirstPageWithLargeItemAndAdsThenReachesTheEndOnPageTwo() {
        val host = open(CategoryArticlesFragmentArgs("/news", "Nachrichten", "/rtl_portal/news"))
        val fragment = host.childFragmentManager.primaryNavigationFragment!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.categoryArticlesRecyclerView)
        val adapter = list.adapter as ArticlesAdapter
        // The expected page is fetched with the same section, size and page parameters the
        // fragment is expected to request.
        val page1 = JSONObject(URL("${server.baseUrl}api/section?section=/news&size=20&page=1").readText())
            .getJSONObject("content").getJSONArray("articles")
        // The list holds page 1's articles plus one extra row; with 20 articles that is 21 items.
        idleUntil { adapter.currentList?.size == page1.length() + 1 && list.findViewHolderForAdapterPosition(0) != null }

        val large = list.findViewHolderForAdapterPosition(0)!!
        // Position 0 must use the large view type, not the regular article row.
        assertEquals(ArticlesAdapter.LargeArticleViewHolder::class, large::class)
        assertEquals(page1.getJSONObject(0).getString("headline"), large.itemView.findViewById<TextView>(R.id.article_news_headline).text)
        val topSlot = large.itemView.findViewById<LinearLayout>(R.id.ad_alliance_container).getChildAt(0) as BannerAdSlot
        assertEquals("/YOUR_AD_NETWORK_CODE/app_and/news", topSlot.adView.adUnitId)
        // The last analytics hit's screen name, the "&cd" field, must be the section path.
        assertEquals("/news", GoogleAnalytics.getInstance(RTLApplication.appContext).trackers.last().hits.last()["&cd"])

        // The page's ad placeholder is the last row; the empty page 2 marks it as the list's end.
        var end: Int? = null
        // The observer stores each position the view model reports, so end stays null until the
        // end of the list is reported.
        ViewModelProvider(fragment)[ArticlesListViewModel::class.java].getLastReturnedArticlePos().observeForever { end = it }
        list.scrollToPosition(page1.length())
        idleUntil { end != null && list.findViewHolderForAdapterPosition(page1.length()) != null }
        // With 20 articles the reported end is 20, the position of the trailing ad row.
        assertEquals(page1.length(), end)
        val adRow = list.findViewHolderForAdapterPosition(page1.length())!!
        assertEquals(ArticlesAdapter.AdViewHolder::class, adRow::class)
        val slot = adRow.itemView.findViewById<LinearLayout>(R.id.ad_alliance_container).getChildAt(0) as BannerAdSlot
        assertEquals("2", slot.adRequest.build().customTargeting.getString("pos"))
    }

    @Test
    fun emptySectionOpensItsFallbackUrlInTheWebView() {
        val fallback = "https://www.videoapp.example/news/wetter"
        val host = open(CategoryArticlesFragmentArgs("/news/wetter", "Wetter", fallbackUrl = fallback))
        // An empty section navigates on its own to the web view destination and passes the
        // fallback URL as articleUrl.
        idleUntil { host.navController.currentDestination?.id == R.id.articleswebviewFragment }
        assertEquals(fallback, host.navController.currentBackStackEntry!!.arguments!!.getString("articleUrl"))
    }
}
