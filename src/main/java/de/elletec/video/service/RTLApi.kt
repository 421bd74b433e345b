/*
 * Retrofit interface for the content backend: every call takes its full endpoint through @Url, so
 * callers decide the address and Retrofit only appends the listed query parameters. One-shot
 * results such as paged article lists, redirects and video playlists come back as Single, the rest
 * as Observable, both from RxJava.
 */
package de.elletec.video.service

import de.elletec.video.data.model.AZSendersData
import de.elletec.video.data.model.ArticlesData
import de.elletec.video.data.model.NavigationData
import de.elletec.video.data.model.Notifications
import de.elletec.video.data.model.ShowNavigationData
import de.elletec.video.data.model.article.ArticleData
import de.elletec.video.data.model.article.ArticleRedirectInfo
import de.elletec.video.data.model.videocentre.VideoCentreCategories
import de.elletec.video.data.model.videocentre.VideoCentreCategoryVideos

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RTLApi {

    @GET
    fun getNavigation(@Url url: String): Observable<NavigationData>

    @GET
    fun getAZShowNavigation(@Url url: String, @Query("section_id") sectionId: String): Observable<ShowNavigationData>

    @GET
    fun getAZSenders(@Url url: String): Observable<AZSendersData>

    @GET
    fun getArticle(@Url url: String): Observable<ArticleData>

    /**
     * Paged call: the parameters are appended in declaration order, so section "sport", size 20
     * and page 2 give ?section=sport&size=20&page=2 on the given URL.
     */
    @GET
    fun getCategoryArticles(@Url url: String, @Query("section") section: String, @Query("size") size: Int, @Query("page") page: Int): Single<ArticlesData>

    @GET
    fun getArticleRedirect(@Url url: String, @Query("url") articleUrl: String): Single<ArticleRedirectInfo>

    @GET
    fun getNotificationCentreItems(@Url url: String, @Query("limit") limit: Int): Observable<Notifications>

    @GET
    fun getVideoCentrePlayLists(@Url url: String): Single<List<VideoCentreCategories>>

    @GET
    fun getVideoCentreVideosByPlaylistId(@Url url: String, @Query("page") page: Int, @Query("size") size: Int): Single<VideoCentreCategoryVideos>

}
