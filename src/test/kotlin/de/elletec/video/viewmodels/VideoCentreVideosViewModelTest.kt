/*
 * Tests the paged video list view model for single playlists against the local server's app data.
 * Expected ids come from the playlists JSON under stubs/data, chosen by playlist index. One test
 * pages through the first playlist with the network up; the other starts without network
 * capabilities, waits for ERROR, then retries once online.
 */
package de.elletec.video.viewmodels

import android.net.ConnectivityManager
import androidx.paging.PagedList
import de.elletec.video.ContentServer
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.helper.Constants.State
import de.elletec.video.idleUntil
import de.elletec.video.useWifi
import java.io.File
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class VideoCentreVideosViewModelTest {

    private val server = ContentServer()

    @After
    fun tearDown() = server.close()

    /**
     * index is the playlist's position in the JSON array, and its videos array lists the ids in
     * order.
     */
    private fun playlist(index: Int) = JSONArray(File("stubs/data/playlists.json").readText())
        .getJSONObject(index).getJSONArray("videos").let { v -> List(v.length()) { v.getString(it) } }

    @Test
    fun pagesThePlaylistAndOffersItsFirstPageAsTheDefault() {
        server.useForApp()
        useWifi()
        val viewModel = VideoCentreVideosViewModel("pl-news")
        var videos: PagedList<ArticleVideo>? = null
        var default: List<ArticleVideo>? = null
        var isEmpty: Boolean? = null
        viewModel.getVideoItems().observeForever { videos = it }
        viewModel.getDefaultPlayList().observeForever { default = it }
        viewModel.getIsEmpty().observeForever { isEmpty = it }
        // The first page holds 20 items, and the default playlist is that same first page.
        idleUntil { videos?.size == 20 && default != null }
        // Touching the last loaded index, 19, asks the paged list for the next page; the playlist
        // ends at 25, so that page adds 5.
        videos!!.loadAround(19)
        idleUntil { videos!!.size == 25 }
        assertEquals(playlist(0), videos!!.map { it.id })
        assertEquals(playlist(0).take(20), default!!.map { it.id })
        assertFalse(isEmpty!!)
    }

    @Test
    fun offlineLoadEndsInErrorAndRetryLoadsOnceOnline() {
        server.useForApp()
        val connectivity = RTLApplication.appContext.getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities make the active network unusable, so the first load ends in
        // ERROR.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val viewModel = VideoCentreVideosViewModel("pl-sport")
        var state: State? = null
        var videos: PagedList<ArticleVideo>? = null
        viewModel.getState().observeForever { state = it }
        viewModel.getVideoItems().observeForever { videos = it }
        idleUntil { state == State.ERROR }

        useWifi()
        // The retry is stored just after ERROR is posted; the fragment retries a second later, so does this.
        Thread.sleep(1000)
        viewModel.retry()
        // Playlist index 1 has six ids, so a size of 6 means the whole list arrived.
        idleUntil { videos?.size == 6 }
        assertEquals(State.DONE, state)
        assertEquals(playlist(1), videos!!.map { it.id })
    }
}
