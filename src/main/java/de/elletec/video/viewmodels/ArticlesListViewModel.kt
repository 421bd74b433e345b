/*
 * Pages the articles of one section into a PagedList and exposes the loading state, ad zone id and
 * last returned article position of whichever data source is currently active. The private factory
 * builds a new CategoryArticleDataSource whenever the paging library calls create() and publishes
 * it through a MutableLiveData. The getters switchMap onto that LiveData, so their observers move
 * to the new source after an invalidation. retry and reload act on the latest published source,
 * and onCleared disposes the CompositeDisposable that every source receives.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import de.elletec.video.data.datasources.CategoryArticleDataSource
import de.elletec.video.data.model.Article
import de.elletec.video.helper.Constants

import io.reactivex.disposables.CompositeDisposable

class ArticlesListViewModel(
    articleSection: String,
    initialLoadSize: Int
) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    private val articlesDataSourceFactory: ArticlesDataSourceFactory by lazy {
        ArticlesDataSourceFactory(compositeDisposable, articleSection)
    }

    /**
     * Later pages hold 20 items, while the first load uses the caller's hint, so a screen can fill
     * at once; with placeholders off the list only grows as pages arrive.
     */
    private val config: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(20)
        .setInitialLoadSizeHint(initialLoadSize)
        .setEnablePlaceholders(false)
        .build()

    var articleList: LiveData<PagedList<Article>> = LivePagedListBuilder(articlesDataSourceFactory, config).build()

    /**
     * Returns LiveData of the loading State
     */
    fun getState(): LiveData<Constants.State> =
        Transformations.switchMap<CategoryArticleDataSource, Constants.State>(
            articlesDataSourceFactory.categoryDataSourceLiveData
        ) { it.state }

    /**
     * A null ad zone id reaches observers as an empty string, so they never get null.
     */
    fun getAdZoneId(): LiveData<String> =
        Transformations.switchMap(articlesDataSourceFactory.categoryDataSourceLiveData) { dataSource ->
            Transformations.map(dataSource.adZoneId) { adZoneId ->
                adZoneId ?: ""
            }
        }

    fun getLastReturnedArticlePos(): LiveData<Int> =
        Transformations.switchMap(
            articlesDataSourceFactory.categoryDataSourceLiveData
        ) { it.lastReturnedArticlePos }

    /**
     * Retries a failed request.
     */
    fun retry() {
        // Because create() uses postValue, value can still be null, or the previous source, until
        // the main thread has applied the post; in that window the call does nothing or reaches
        // the older source.
        articlesDataSourceFactory.categoryDataSourceLiveData.value?.retry()
    }

    fun reload() {
        // Invalidating makes the paging library call create() again, which publishes a new source
        // that the switchMap getters then follow.
        articlesDataSourceFactory.categoryDataSourceLiveData.value?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    private class ArticlesDataSourceFactory(
        private val compositeDisposable: CompositeDisposable,
        private val articleSection: String
    ) : DataSource.Factory<Int, Article>() {
        val categoryDataSourceLiveData = MutableLiveData<CategoryArticleDataSource>()

        override fun create(): DataSource<Int, Article> {
            val articlesDataSource = CategoryArticleDataSource(compositeDisposable, articleSection)
            // postValue is used because create() may be called off the main thread, where setValue
            // would throw.
            categoryDataSourceLiveData.postValue(articlesDataSource)
            return articlesDataSource
        }
    }
}
