/*
 * Checks how the category data source pages articles from the local content server. The expected
 * ids come straight from the server's section endpoint in one large page. The source is then
 * driven by hand through loadInitial and two loadAfter calls. Each callback stores its page and
 * next key in shared locals that idleUntil waits on, while the observed lastReturnedArticlePos
 * records where the list ends once an empty page arrives.
 */
package de.elletec.video.data.datasources

import androidx.paging.PageKeyedDataSource
import de.elletec.video.ContentServer
import de.elletec.video.data.model.Article
import de.elletec.video.idleUntil
import de.elletec.video.useWifi
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CategoryArticleDataSourceTest {

    companion object {
        /**
         * One server serves every test in the class; it is started before the first test and
         * closed after the last.
         */
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Test
    fun pagesAreNumberedFromOneAndEachEndsWithAnAdPlaceholderUntilAnEmptyPageMarksTheEnd() {
        server.useForApp()
        useWifi()
        // Reads up to 100 /news article ids from page 1, in server order, to compare against the
        // source's pages.
        val all = JSONObject(URL("${server.baseUrl}api/section?section=/news&size=100&page=1").readText())
            .getJSONObject("content").getJSONArray("articles").let { a -> List(a.length()) { a.getJSONObject(it).getString("id") } }
        val source = CategoryArticleDataSource(CompositeDisposable(), "/news")
        var end: Int? = null
        // observeForever keeps the LiveData active without a lifecycle owner, so end is set
        // whenever the source posts a value.
        source.lastReturnedArticlePos.observeForever { end = it }
        var page: List<Article>? = null
        var nextKey: Int? = null

        // With a requested size of 5, the first page holds the first five articles plus one ad
        // placeholder. Its next key is 2, so pages are numbered from 1.
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(5, false), object : PageKeyedDataSource.LoadInitialCallback<Int, Article>() {
            override fun onResult(data: List<Article>, previousPageKey: Int?, nextPageKey: Int?) { page = data; nextKey = nextPageKey }
            // Only the three-argument form is expected here; the positional form is ignored.
            override fun onResult(data: List<Article>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
        })
        idleUntil { page != null }
        assertEquals(2, nextKey)
        assertEquals(all.take(5), page!!.dropLast(1).map { it.id })
        assertTrue(page!!.last().isAdPlaceHolder)

        // Clears page first, so each wait only sees the answer to this call.
        fun loadAfter(key: Int) {
            page = null
            source.loadAfter(PageKeyedDataSource.LoadParams(key, 5), object : PageKeyedDataSource.LoadCallback<Int, Article>() {
                override fun onResult(data: List<Article>, adjacentPageKey: Int?) { page = data; nextKey = adjacentPageKey }
            })
        }
        // Page 4 of size 5 starts at index 15. The server has one article left there, so the page
        // is that article plus a placeholder with a null id, and the next key is 5.
        loadAfter(4)
        idleUntil { page != null }
        assertEquals(5, nextKey)
        assertEquals(all.subList(15, 16) + null, page!!.map { it.id })
        loadAfter(5)
        // The empty page is not handed on; the last delivered row (6 + 2 rows so far) becomes the end.
        idleUntil { end != null }
        assertEquals(7, end)
    }
}
