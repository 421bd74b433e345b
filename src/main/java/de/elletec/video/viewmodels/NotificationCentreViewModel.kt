/*
 * Pages notifications into a PagedList 50 at a time and exposes the loading state and an emptiness
 * flag of whichever data source is currently active. The private factory creates a
 * NotificationCentreDataSource whenever the paging library asks for one and publishes it through a
 * MutableLiveData. switchMap makes getState and getIsEmpty follow the newest source. retry and
 * reload act on that source, and onCleared disposes the CompositeDisposable shared by all sources.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import de.elletec.video.data.datasources.NotificationCentreDataSource
import de.elletec.video.data.model.Notification
import de.elletec.video.helper.Constants

import io.reactivex.disposables.CompositeDisposable

class NotificationCentreViewModel : ViewModel() {
    companion object {
        private const val DEFAULT_TOPIC_LIMIT = 50
    }

    private val compositeDisposable = CompositeDisposable()
    private val notificationCentreDataSourceFactory: NotificationCentreDataSourceFactory by lazy {
        NotificationCentreDataSourceFactory(compositeDisposable)
    }

    /**
     * The first load and every later page use the same size of 50, and placeholders are off.
     */
    private val config: PagedList.Config = PagedList.Config.Builder()
        .setPageSize(DEFAULT_TOPIC_LIMIT)
        .setInitialLoadSizeHint(DEFAULT_TOPIC_LIMIT)
        .setEnablePlaceholders(false)
        .build()

    var notificationItemsList: LiveData<PagedList<Notification>> = LivePagedListBuilder(notificationCentreDataSourceFactory, config).build()

    fun getState(): LiveData<Constants.State> =
        Transformations.switchMap<NotificationCentreDataSource, Constants.State>(
            notificationCentreDataSourceFactory.notificationCentreLiveData
        ) { it.state }


    /**
     * The flag comes from the current source's own isEmpty LiveData, so after reload it reflects
     * the new source.
     */
    fun getIsEmpty(): LiveData<Boolean> =
        Transformations.switchMap(notificationCentreDataSourceFactory.notificationCentreLiveData) {
            it.isEmpty
        }

    /**
     * Retries a failed request.
     */
    fun retry() {
        notificationCentreDataSourceFactory.notificationCentreLiveData.value?.retry()
    }

    fun reload() {
        // Invalidation makes the paging library call create(), which publishes a new source. Until
        // that post is applied, value can still be null or the old source.
        notificationCentreDataSourceFactory.notificationCentreLiveData.value?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    private class NotificationCentreDataSourceFactory(private val compositeDisposable: CompositeDisposable) : DataSource.Factory<Int, Notification>() {
        val notificationCentreLiveData = MutableLiveData<NotificationCentreDataSource>()

        override fun create(): DataSource<Int, Notification> {
            val notificationCentreDataSource = NotificationCentreDataSource(compositeDisposable)
            // postValue is needed because create() can run on a background thread.
            notificationCentreLiveData.postValue(notificationCentreDataSource)
            return notificationCentreDataSource
        }
    }
}
