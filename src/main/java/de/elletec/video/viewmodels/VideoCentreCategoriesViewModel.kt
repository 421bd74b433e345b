/*
 * Loads the video-centre category list once, when the ViewModel is built, and exposes it together
 * with a load state. The request's base URL and playlist endpoint are read from the remote config
 * that FirebaseHelper hands to its callback, so the request is only built inside that callback. A
 * success posts the list and then DONE. Being offline or a failed request posts ERROR and stores a
 * retry that reruns the whole fetch when retry() is called. All subscriptions share
 * compositeDisposable, which is disposed in onCleared.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.elletec.video.RTLApplication
import de.elletec.video.data.model.videocentre.VideoCentreCategories
import de.elletec.video.helper.Constants.State
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.service.Service

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class VideoCentreCategoriesViewModel : ViewModel() {

    /**
     * Stays null until a fetch has failed, so retry() does nothing before the first error.
     */
    private var retryCompletable: Completable? = null

    private val compositeDisposable = CompositeDisposable()
    private val categoryList = MutableLiveData<List<VideoCentreCategories>>()
    var state = MutableLiveData<State>()

    init {
        getVideoCentreCategories()
    }

    private fun getVideoCentreCategories() {
        // When offline, it goes straight to the error path without asking for remote config.
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper().ensureFirebaseConfig { remoteConfig ->

                compositeDisposable.add(
                    Service.create(remoteConfig.getString("navi_base"))
                        .getVideoCentrePlayLists(remoteConfig.getString("video_center_playlist_endpoint"))
                        .subscribeOn(Schedulers.io())
                        .doOnError { t: Throwable? -> Timber.e(t) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ videoCentreCategories ->
                            setCategoryList(videoCentreCategories)
                            // The list is posted before DONE, so the data is queued by the time
                            // the state changes.
                            updateState(State.DONE)
                        },
                            { t ->
                                Timber.e(t)
                                // The retry calls this same method, so it repeats the network
                                // check and the config lookup from the start.
                                handleNetworkFetchError { getVideoCentreCategories() }
                            })
                )
            }
        } else {
            handleNetworkFetchError { getVideoCentreCategories() }
        }
    }

    private fun updateState(state: State) {
        // postValue is used because the retried fetch runs its action on the io scheduler, off the
        // main thread.
        this.state.postValue(state)
    }

    private fun setCategoryList(categoryList: List<VideoCentreCategories>) {
        this.categoryList.postValue(categoryList)
    }

    private fun handleNetworkFetchError(retryFetch: (() -> Unit)) {
        updateState(State.ERROR)
        // Each failure replaces the stored retry with a fresh Completable around the fetch.
        setRetry(Action { retryFetch.invoke() })
    }

    fun getCategories(): LiveData<List<VideoCentreCategories>> = categoryList

    fun getStateData(): LiveData<State> = state

    fun retry() {
        if (retryCompletable != null) {
            // Each call subscribes the stored Completable again, so calling it twice starts two
            // fetches.
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request or retry still in flight; anything added to a disposed
        // CompositeDisposable is disposed at once.
        compositeDisposable.dispose()
    }

    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }
}
