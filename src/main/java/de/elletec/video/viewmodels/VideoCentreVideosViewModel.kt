/*
 * Builds a paged list of one playlist's videos and exposes the state, emptiness and default
 * playlist of the data source now in use. The factory makes a new VideoCentreVideosDataSource on
 * each create(), which happens on the first load and after every invalidate, and posts it to a
 * LiveData. The getters switchMap over that LiveData, so observers move to the newest source.
 * retry and reload act on the last source delivered. All sources share one CompositeDisposable,
 * disposed in onCleared.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import de.elletec.video.data.datasources.VideoCentreVideosDataSource
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.helper.Constants.State

import io.reactivex.disposables.CompositeDisposable

class VideoCentreVideosViewModel(playlist: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val pagedConfig by lazy { pagedListConfig() }
    private val videoCentreDataSourceFactory = lazy {
        VideoCentreDataSourceFactory(
            compositeDisposable,
            playlist
        )
    }
    private val videoItemsList: LiveData<PagedList<ArticleVideo>> =
        LivePagedListBuilder(videoCentreDataSourceFactory.value, pagedConfig).build()

    private fun pagedListConfig(): PagedList.Config {
        return PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .setEnablePlaceholders(false)
            .build()
    }

    fun getVideoItems(): LiveData<PagedList<ArticleVideo>> = videoItemsList

    /**
     * Each call builds a new switchMap LiveData, so a caller should keep and observe one instance.
     */
    fun getState(): LiveData<State> = Transformations.switchMap(
        videoCentreDataSourceFactory.value.getVideoCentreVideosLiveData()
    ) { dataSource ->
        dataSource.state
    }

    fun getIsEmpty(): LiveData<Boolean> = Transformations.switchMap(
        videoCentreDataSourceFactory.value.getVideoCentreVideosLiveData()
    ) { dataSource ->
        dataSource.isEmpty
    }

    fun getDefaultPlayList(): LiveData<List<ArticleVideo>> = Transformations.switchMap(
        videoCentreDataSourceFactory.value.getVideoCentreVideosLiveData()
    ) { dataSource -> dataSource.defaultPlayList }

    fun retry() {
        // The value is null until the posted data source arrives, so a call right after
        // construction may do nothing.
        videoCentreDataSourceFactory.value.getVideoCentreVideosLiveData().value?.retry()
    }

    fun reload() {
        // Invalidating makes the paging library call create() again, which posts a new source that
        // the switchMap getters then follow.
        videoCentreDataSourceFactory.value.getVideoCentreVideosLiveData().value?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Keeps the latest data source it created in videoCentreLiveData, so the ViewModel can reach
     * it for state, retry and reload.
     */
    private class VideoCentreDataSourceFactory(
        private val compositeDisposable: CompositeDisposable,
        private val playListId: String
    ) :
        DataSource.Factory<Int, ArticleVideo>() {
        private val videoCentreLiveData = MutableLiveData<VideoCentreVideosDataSource>()
        fun getVideoCentreVideosLiveData() = videoCentreLiveData

        override fun create(): DataSource<Int, ArticleVideo> {
            val latestDataSource = VideoCentreVideosDataSource(compositeDisposable, playListId)
            // postValue, since the paging library may call create() off the main thread.
            videoCentreLiveData.postValue(latestDataSource)
            return latestDataSource
        }
    }
}
