/*
 * Tests the article screen inside a nav host against the local content server. The top-level
 * helpers walk shown views for their texts, find a shown TextView containing a text, and tap a
 * link span, so every check goes through what is on screen. rows waits until the article's
 * RecyclerView has more than one child. The tests follow an article from a category list, navigate
 * away before a download answers and come back, play a video from a playlist, check row types and
 * ad positions, and tap in-text links. The tall screen qualifier lets more rows lay out at once.
 */
package de.elletec.video.ui.fragment.article

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.idleUntil
import de.elletec.video.openInNavHost
import de.elletec.video.ui.fragment.categories.CategoryArticlesFragmentArgs
import de.elletec.video.useWifi
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Generous, as the content stand-in and the player run beside other builds. */
const val WAIT = 40_000L

/** All texts shown under [view]. */
fun texts(view: View): List<String> = when {
    // isShown is false when this view or any ancestor is not visible, so hidden subtrees
    // contribute nothing.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    // Children are visited in index order, so texts come out in view-tree order.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under [view] whose text is [text]. */
fun viewWithText(view: View, text: String): TextView? = when {
    !view.isShown -> null
    // Matching uses contains, so the first shown TextView, depth-first, whose text includes the
    // given text wins.
    view is TextView && view.text.contains(text) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
    else -> null
}

/** Taps the link [label] in [textView]: its movement method dispatches that link's click (finding it under a finger needs native text layout). */
fun tapLink(textView: TextView, label: String) {
    val text = textView.text as Spanned
    // Takes the first clickable span whose covered text equals label exactly, and throws
    // NoSuchElementException if there is none.
    val span = text.getSpans(0, text.length, ClickableSpan::class.java).first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
    // dispatchUrlClick is not public, so it is called by reflection on the text view's movement
    // method, which must be a BetterLinkMovementMethod.
    BetterLinkMovementMethod::class.java.getDeclaredMethod("dispatchUrlClick", TextView::class.java, ClickableSpan::class.java)
        .apply { isAccessible = true }.invoke(textView.movementMethod, textView, span)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ArticleFragmentTest {

    companion object {
        /**
         * One server serves the whole class; setUp reapplies useForApp and useWifi before each
         * test.
         */
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before
    fun setUp() {
        server.useForApp()
        useWifi()
    }

    /**
     * Opens the article graph at the article destination for section "news", with a null second
     * argument and the given id.
     */
    private fun openArticle(id: String) =
        openInNavHost(R.xml.articlenavigation, R.id.articleFragment, ArticleFragmentArgs("news", null, id).toBundle())

    /** The article's rows once it is shown. */
    private fun rows(host: NavHostFragment): RecyclerView {
        // More than one child means rows beyond the first are laid out; WAIT bounds slow
        // downloads.
        idleUntil(WAIT) { (host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.articleRecyclerView)?.childCount ?: 0) > 1 }
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.articleRecyclerView)
    }

    @Test
    fun articleFromTheListShowsItsSectionsAndAnUnknownLinkedArticleOpensTheRedirectTarget() {
        val host = openInNavHost(R.xml.categorysection, R.id.categoryArticlesFragment,
            CategoryArticlesFragmentArgs("/news", "Nachrichten", "/rtl_portal/news").toBundle())
        val root = host.requireView()
        idleUntil(WAIT) { viewWithText(root, "Landtag stimmt für längere Ladenöffnung") != null }
        // Walks up from the title text to the first ancestor with a click listener, which is the
        // list row, and clicks it.
        generateSequence<View>(viewWithText(root, "Landtag stimmt für längere Ladenöffnung")) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()

        // Waits for both the destination change and an image caption, so the sections have been
        // bound.
        idleUntil(WAIT) { host.navController.currentDestination?.id == R.id.articleFragment && texts(root).contains("Die Abgeordneten bei der Abstimmung") }
        val shown = texts(root)
        for (text in listOf("Einkaufen am Abend", "Landtag stimmt für längere Ladenöffnung", "16.12.2026, 08:30 Uhr",
                "Eine Einkaufsstraße am Abend", "Was sich ändert", "Foto: Max Berger")) {
            assertTrue(text, shown.contains(text))
        }

        // The linked article is unknown to the content API, so its page is resolved through the redirect endpoint.
        tapLink(viewWithText(root, "Chronik früherer Beschlüsse")!!, "Chronik früherer Beschlüsse")
        // The redirect target arrives as the articleUrl argument of the web view destination.
        idleUntil(WAIT) { host.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals("https://www.videoapp.example/news/chronik", host.navController.currentBackStackEntry!!.arguments!!.getString("articleUrl"))
    }

    @Test
    fun anArticleLeftWhileLoadingIsBuiltWhenTheUserComesBack() {
        val url = "https://www.videoapp.example/news/politik/landtag-500101.html"
        // The fourth argument passes the article's URL along with its id.
        val host = openInNavHost(R.xml.articlenavigation, R.id.articleFragment, ArticleFragmentArgs("news", null, "500101", url).toBundle())
        host.childFragmentManager.executePendingTransactions()
        // A link is followed before the download has answered.
        host.navController.navigate(ArticleFragmentDirections.actionArticleFragmentSelf("news", null, "500102"))
        host.childFragmentManager.executePendingTransactions()
        rows(host)
        val end = System.currentTimeMillis() + 2_000
        // A time-based condition keeps the looper running for two more seconds, so a late answer
        // for 500101 is delivered while another article is open.
        idleUntil { System.currentTimeMillis() > end }
        // The answer for the left article neither replaced the open one nor was lost.
        assertEquals("500102", host.navController.currentBackStackEntry!!.arguments!!.getString("articleid"))
        host.navController.popBackStack()
        // Popping back must show 500101's content, built from the answer that came while it was
        // not shown.
        idleUntil(WAIT) { viewWithText(host.requireView(), "Landtag stimmt für längere Ladenöffnung") != null }
    }

    @Test
    fun playlistShowsItsVideosAndATapPlaysThatOne() {
        val host = openArticle("500201")
        val list = rows(host)
        // Row 2 holds the playlist's nested RecyclerView; the result is null until that row is
        // bound.
        fun playlist() = list.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<RecyclerView>(R.id.article_section_playlist_recyclerView)
        idleUntil(WAIT) { playlist()?.childCount == 3 }
        val playlist = playlist()!!
        // Each video row yields its number, title and duration, in that order.
        assertEquals(listOf("01", "Derby: Das Last-Minute-Tor", "1:30", "02", "Derby: Die erste Halbzeit", "4:05", "03", "Derby: Stimmen nach dem Spiel", "2:20"), texts(playlist))

        // Taps the second video, at index 1.
        playlist.getChildAt(1).findViewById<View>(R.id.playlistContainer).performClick()
        val article = host.childFragmentManager.primaryNavigationFragment!!
        // Playing adds a child fragment tagged VideoFragment under the article fragment.
        idleUntil(WAIT) { article.childFragmentManager.findFragmentByTag("VideoFragment") != null }
        // Only the tapped row is marked as playing.
        idleUntil(WAIT) { (0 until 3).map { playlist.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.playlist_video_is_playing_indicator)?.visibility } ==
            listOf(View.GONE, View.VISIBLE, View.GONE) }
    }

    @Test
    fun rowsAreTheHeaderTheSectionsAndTheFooterWithAdsOnTheFirstFourthAndLast() {
        val list = rows(openArticle("500401"))
        // Five rows (header, three sections, footer); the wait lasts until the last one is bound.
        idleUntil(WAIT) { list.adapter?.itemCount == 5 && list.findViewHolderForAdapterPosition(4) != null }
        val holders = (0 until 5).map { list.findViewHolderForAdapterPosition(it)!! }
        assertEquals(listOf("ArticleHeadlineViewHolder", "ArticleSectionsAdapterViewHolder", "ArticleSectionsAdapterViewHolder",
            "ArticleSectionsAdapterViewHolder", "ArticleFooterViewHolder"), holders.map { it::class.simpleName })
        // For each row, the pos targeting of a banner slot in its ad container, or null when the
        // container holds none.
        val adPositions = holders.map { holder ->
            (holder.itemView.findViewById<LinearLayout>(R.id.ad_alliance_container).getChildAt(0) as? BannerAdSlot)
                ?.adRequest?.build()?.customTargeting?.getString("pos")
        }
        // The header asks for 1, the fourth row for 2 and the footer for 10; the section rows at 1
        // and 2 have no slot.
        assertEquals(listOf("1", null, null, "2", "10"), adPositions)
        // The section row at index 2 shows a product with two prices and a rating count.
        assertTrue(texts(holders[2].itemView).containsAll(listOf("Heißluftfritteuse XL, 5,5 Liter", "89,99 €", "119,99 €", "(1.254)")))
    }

    @Test
    fun inTextLinksOpenArticlesInTheAppAndOtherSitesOutside() {
        val host = openArticle("500101")
        val list = rows(host)
        idleUntil(WAIT) { list.findViewHolderForAdapterPosition(1) != null }
        val text = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.article_section_text)

        tapLink(text, "Landtag auf seiner Website")
        idleUntil(WAIT) { true }
        // After this link, the current entry still holds article 500101.
        assertEquals("500101", host.navController.currentBackStackEntry!!.arguments!!.getString("articleid"))

        tapLink(text, "neue Förderung für Balkonkraftwerke")
        // An internal article link opens the article screen for its id, with the link as the
        // fallback URL.
        idleUntil(WAIT) { host.navController.currentBackStackEntry!!.arguments!!.getString("articleid") == "500102" }
        assertEquals(R.id.articleFragment, host.navController.currentDestination!!.id)
        assertEquals("https://www.videoapp.example/news/politik/neue-foerderung-fuer-balkonkraftwerke-500102.html",
            host.navController.currentBackStackEntry!!.arguments!!.getString("fallbackUrl"))
    }
}
