/*
 * Pages through the videos of one playlist, with page numbers as keys. Each load reads the base
 * URL and endpoint from remote config, appends the playlist id and fetches one page on an io
 * thread. The initial load asks for page 1 and names page 2 as next. Each later load names the
 * page after it. Loading state, emptiness and the first page's videos go out through LiveData, and
 * a failed load is kept for retry().
 */
package de.elletec.video.data.datasources

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.service.Service
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class VideoCentreVideosDataSource constructor(private val compositeDisposable: CompositeDisposable, private val playListId: String) : PageKeyedDataSource<Int, ArticleVideo>() {

    var state: MutableLiveData<Constants.State> = MutableLiveData()
    var isEmpty: MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * Receives only the first page of videos, posted on the initial load; later pages leave it
     * unchanged.
     */
    var defaultPlayList: MutableLiveData<List<ArticleVideo>?> = MutableLiveData()
    private var retryCompletable: Completable? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ArticleVideo>) {
        updateState(Constants.State.LOADING)
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper()
                .ensureFirebaseConfig {
                    // The first request always asks for page 1 of the playlist endpoint.
                    compositeDisposable.add(Service.create(it.getString("navi_base")).getVideoCentreVideosByPlaylistId(buildVideoListEndPoint(it.getString("video_center_endpoint"), playListId), 1, params.requestedLoadSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Timber.e(it) }
                        .subscribe({
                            updateState(Constants.State.DONE)
                            updateHasData(it.videos?.isEmpty())
                            it.videos?.let {
                                setDefaultPlayList(it)
                                // The next key 2 follows the page 1 just requested; a null video
                                // list leaves isEmpty null and skips the callback.
                                callback.onResult(it, null, 2)
                            }
                        }, {
                            Timber.e(it)
                            handleNetworkFetchError { loadInitial(params, callback) }
                        })
                    )
                }
        } else {
            handleNetworkFetchError { loadInitial(params, callback) }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ArticleVideo>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ArticleVideo>) {
        updateState(Constants.State.LOADING)
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper()
                .ensureFirebaseConfig {
                    // params.key is the page number named by the previous result, for example 2
                    // after the initial load.
                    compositeDisposable.add(Service.create(it.getString("navi_base")).getVideoCentreVideosByPlaylistId(buildVideoListEndPoint(it.getString("video_center_endpoint"), playListId), params.key, params.requestedLoadSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Timber.e(it) }
                        .subscribe({
                            updateState(Constants.State.DONE)
                            it.videos?.let {
                                // Adding one to the key keeps pages consecutive: key 2 loads page
                                // 2 and names 3 as next. Unlike the initial load, isEmpty and
                                // defaultPlayList are left unchanged here.
                                callback.onResult(it, params.key + 1)
                            }
                        }, {
                            Timber.e(it)
                            // A retry repeats this same page with the same key and callback.
                            handleNetworkFetchError { loadAfter(params, callback) }
                        })
                    )
                }
        } else {
            handleNetworkFetchError { loadAfter(params, callback) }
        }
    }

    private fun handleNetworkFetchError(function: () -> Unit) {
        updateState(Constants.State.ERROR)
        setRetry(Action { function() })
    }

    private fun updateState(state: Constants.State) {
        this.state.postValue(state)
    }

    private fun updateHasData(isEmpty: Boolean? = true) {
        this.isEmpty.postValue(isEmpty)
    }

    private fun setDefaultPlayList(playListVideos: List<ArticleVideo>? = null) {
        defaultPlayList.postValue(playListVideos)
    }

    private fun buildVideoListEndPoint(basePath: String, playListId: String): String {
        // For example, base "videos" and id "42" give "videos/42"; a base ending in a slash would
        // give a double slash.
        return "$basePath/$playListId"
    }

    fun retry() {
        if (retryCompletable != null) {
            // Runs the stored failed load, initial or later page, again on an io thread; does
            // nothing if no load has failed yet.
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }

    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }
}
