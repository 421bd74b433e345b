/*
 * Checks how UriHelper classifies and rewrites links. The first test waits for remote config. It
 * then checks that an internal article link gets the app's fixed query in place of its own, while
 * other hosts, including other subdomains of the site, are external and returned unchanged. The
 * second test checks article id extraction, the "0" answer for non-article or foreign links, and
 * removal of the query.
 */
package de.elletec.video.helper

import android.net.Uri
import de.elletec.video.awaitRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriHelperTest {

    private val article = "https://www.videoapp.example/sport/derby-endet-500201.html"

    @Test
    fun internalLinksGetTheAppParametersAndExternalOnesStayAsTheyAre() {
        awaitRemoteConfig()
        assertEquals(
            "$article?outputType=nonav&device=android&infonline=hybrid",
            UriHelper.buildExtendedUri(Uri.parse("$article?outputType=x")).toString()
        )
        val external = Uri.parse("https://plus.videoapp.example/serie?a=1")
        assertTrue(UriHelper.isExternalUrl(external))
        assertEquals(external, UriHelper.buildExtendedUri(external))
        // A subdomain other than www counts as external even for an article-shaped path.
        assertTrue(UriHelper.isExternalUrl(Uri.parse("https://spiele.videoapp.example/x-123456.html")))
        // Only the host counts, not the site's address in another site's path or query.
        assertTrue(UriHelper.isExternalUrl(Uri.parse("https://elsewhere.example/share?u=https://www.videoapp.example/a")))
    }

    @Test
    fun articleIdsComeFromInternalArticleUrlsOnly() {
        assertEquals("500201", UriHelper.getValidArticleId(article))
        // A link without a numeric article id yields "0".
        assertEquals("0", UriHelper.getValidArticleId("https://www.videoapp.example/sport"))
        // The same path shape on a foreign host also yields "0".
        assertEquals("0", UriHelper.getValidArticleId("https://elsewhere.example/a-500201.html"))
        // A null link gives an id that fails the safety check.
        assertFalse(UriHelper.checkArticleIdIsSafe(UriHelper.getValidArticleId(null)))
        assertEquals("https://www.videoapp.example/a", UriHelper.removeQueryParameters("https://www.videoapp.example/a?b=1"))
    }
}
