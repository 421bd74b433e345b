/*
 * Checks which ad position each ad placeholder row of the article list asks for. A fixed list of
 * 126 rows (six runs of 20 articles, each run closed by a placeholder) is loaded synchronously
 * into a PagedList and handed to the adapter, after its ad zone, a DONE state and the last
 * returned row are set. The list is laid out in a real RecyclerView inside a bare activity.
 * slotPosition then scrolls each checked row into view and reads the targeting of the banner slot
 * the adapter bound there.
 */
package de.elletec.video.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.data.model.Article
import de.elletec.video.data.model.Teaser
import de.elletec.video.helper.Constants
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.idleUntil
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticlesAdapterTest {

    @Test
    fun placeholderRowsGetInlineAdsOneToFiveThenOnlyTheBottomRowGetsTheRectangle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Six pages of 20 articles, each followed by its ad placeholder: placeholders at 20, 41, ..., 125.
        val items = (0 until 6).flatMap { p ->
            List(20) { Article("$p-$it", null, "Artikel $p-$it", "", null, Teaser(null, null)) } +
                Article(null, null, null, "", null, Teaser(null, null), isAdPlaceHolder = true)
        }
        // The initial load answers with all 126 rows at position 0, and every later range answers
        // with nothing, so the list never grows past them.
        val source = object : PositionalDataSource<Article>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Article>) = callback.onResult(items, 0)
            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Article>) = callback.onResult(emptyList())
        }
        val adapter = ArticlesAdapter(IxvaLorHelper(activity)) {}.apply {
            setAdZoneId("news")
            setState(Constants.State.DONE)
            // 125 is the final placeholder, the one the expected list shows asking for position
            // "10" rather than a counted position.
            setLastReturnedArticle(125)
            // A page size of 200 exceeds the 126 rows, so the initial load brings all of them.
            // Running notify and fetch on the calling thread makes the list complete as soon as
            // build returns.
            submitList(PagedList.Builder(source, PagedList.Config.Builder().setPageSize(200).setEnablePlaceholders(false).build())
                .setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build())
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)

        // Returns null when the row's ad container is hidden; otherwise returns the "pos" custom
        // targeting of the banner slot that is the container's first child.
        fun slotPosition(row: Int): String? {
            list.scrollToPosition(row)
            // Scrolling only requests a layout, so the looper is run until the row has a bound
            // holder.
            idleUntil { list.findViewHolderForAdapterPosition(row) != null }
            val container = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<LinearLayout>(R.id.ad_alliance_container)
            if (container.visibility != View.VISIBLE) return null
            return (container.getChildAt(0) as BannerAdSlot).adRequest.build().customTargeting.getString("pos")
        }
        // Row 0 and the placeholders at 20, 41 and 83 carry positions 1, 2, 3 and 5, and the
        // placeholder at 62 is not checked. The placeholder at 104 shows no ad, and the last row,
        // 125, carries 10.
        assertEquals(listOf("1", "2", "3", "5", null, "10"), listOf(0, 20, 41, 83, 104, 125).map(::slotPosition))
    }
}
