/*
 * Feeds one section's articles into the Paging library page by page, using page numbers that start
 * at 1. Each load takes its API base URL and endpoint from Firebase Remote Config, fetches on the
 * io scheduler and delivers results on the main thread. Every non-empty page gets an ad
 * placeholder appended. Load state, the ad zone id and the index of the final item are published
 * through LiveData. A failed load stores itself as an action that retry() runs again.
 */
package de.elletec.video.data.datasources

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.Article
import de.elletec.video.data.model.Teaser
import de.elletec.video.helper.Constants.State
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.service.RTLApi
import de.elletec.video.service.Service
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CategoryArticleDataSource(
    private val compositeDisposable: CompositeDisposable,
    private val articleSection: String
) : PageKeyedDataSource<Int, Article>() {

    /**
     * Null until a load fails; afterwards it holds that failed load for retry().
     */
    private var retryCompletable: Completable? = null
    /**
     * Ensures lastReturnedArticlePos is posted at most once per data source instance.
     */
    private var lastArticleCheckReached = false
    /**
     * Running total of items handed to the pager, placeholders included. Two pages of 10 articles
     * each give 22.
     */
    private var articleListSize = 0

    /**
     * State updates go through postValue, so they can be set from any thread.
     */
    var state: MutableLiveData<State> = MutableLiveData()
    var lastReturnedArticlePos: MutableLiveData<Int> = MutableLiveData()
    /**
     * Only the initial load sets this value.
     */
    var adZoneId: MutableLiveData<String> = MutableLiveData()

    /**
     * Requests page 1 with the pager's requested size. An empty result posts EMPTY and never calls
     * the callback, so the pager receives no initial page.
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Article>
    ) {
        updateState(State.LOADING)
        if (RTLApplication().isNetworkAvailable()) {
            // Config is resolved before every request, so the current Remote Config values decide
            // the base URL and endpoint path.
            FirebaseHelper().ensureFirebaseConfig { fireBaseRemoteConfig ->
                val naviApi: RTLApi =
                    Service.create(fireBaseRemoteConfig.getString("navi_base"))
                compositeDisposable.add(
                    naviApi.getCategoryArticles(
                        fireBaseRemoteConfig.getString("section_articles_endpoint"),
                        articleSection,
                        params.requestedLoadSize,
                        1
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { throwable ->
                            Timber.e(throwable)
                        }.subscribe(
                            { data ->
                                if (!data.content?.articles.isNullOrEmpty()) {
                                    updateAdZoneId(data.adzone)
                                    updateState(State.DONE)
                                    createArticleReturnList(data.content?.articles)?.let {
                                        // The previous key is null because pages only go forward.
                                        // The next key is 2, following page 1.
                                        callback.onResult(it, null, 2)
                                    }
                                } else {
                                    updateState(State.EMPTY)
                                }
                            }, { throwable ->
                                Timber.e(throwable)
                                // A retry re-enters loadInitial with the same params and callback.
                                handleNetworkFetchError {
                                    loadInitial(params, callback)
                                }
                            }
                        )
                )
            }
        } else {
            // Without a network connection no request is made; the load is only recorded for
            // retry.
            handleNetworkFetchError {
                loadInitial(params, callback)
            }
        }
    }

    /**
     * params.key is the page number to fetch, and the next key is that number plus one.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Article>) {
        updateState(State.LOADING)
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper().ensureFirebaseConfig { fireBaseRemoteConfig ->
                val naviApi: RTLApi =
                    Service.create(fireBaseRemoteConfig.getString("navi_base"))
                compositeDisposable.add(
                    naviApi.getCategoryArticles(
                        fireBaseRemoteConfig.getString("section_articles_endpoint"),
                        articleSection,
                        params.requestedLoadSize,
                        params.key
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { throwable ->
                            Timber.e(throwable)
                        }
                        .subscribe({ data ->
                            updateState(State.DONE)
                            // An empty page yields null here, so the callback is not called for
                            // it.
                            createArticleReturnList(data.content?.articles)?.let {
                                callback.onResult(it, params.key + 1)
                            }
                            if (data.content?.articles.isNullOrEmpty()) {
                                // An empty page marks the end, so the final item is the last
                                // placeholder. With pages of 10 and 10 articles, articleListSize
                                // is 22 and the index posted is 21.
                                updateLastReturnedArticle(articleListSize - 1)
                            }
                        }) { throwable ->
                            Timber.e(throwable)
                            handleNetworkFetchError {
                                loadAfter(params, callback)
                            }
                        }
                )
            }
        } else {
            handleNetworkFetchError {
                loadAfter(params, callback)
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Article>) {
        // Pages are only appended.
    }

    /**
     * Copies the articles and appends one placeholder, then adds the new size to the running
     * total. Null or empty input returns null and leaves the total unchanged.
     */
    private fun createArticleReturnList(originalList: List<Article>?) : List<Article>? {
        if (!originalList.isNullOrEmpty()) {
            val articlesWithAd = mutableListOf<Article>()
            articlesWithAd.addAll(originalList)
            val dummyArticle = createDummyArticle()
            articlesWithAd.add(dummyArticle)
            updateArticleListSize(articlesWithAd.size)
            return articlesWithAd
        }
        return null
    }

    /**
     * isAdPlaceHolder lets consumers tell this entry apart from real articles.
     */
    private fun createDummyArticle(): Article {
        return Article(
            null,
            null,
            null,
            "",
            null,
            Teaser(null, null),
            isAdPlaceHolder = true
        )
    }

    /**
     * Posts ERROR and keeps the failed load so that retry() can run it again.
     */
    private fun handleNetworkFetchError(action: Action) {
        updateState(State.ERROR)
        setRetry(action)
    }

    private fun updateState(state: State) {
        this.state.postValue(state)
    }

    private fun updateAdZoneId(adZoneId: String?) {
        this.adZoneId.postValue(adZoneId)
    }

    private fun updateLastReturnedArticle(lastArticlePos: Int) {
        if (!lastArticleCheckReached) {
            lastArticleCheckReached = true
            lastReturnedArticlePos.postValue(lastArticlePos)
        }
    }

    private fun updateArticleListSize(newArticleListSize: Int) {
        articleListSize += newArticleListSize
    }

    /**
     * Runs the stored load again on the io scheduler; postValue lets its state updates come from
     * that thread. Does nothing if no load has failed.
     */
    fun retry() {
        if (retryCompletable != null) {
            compositeDisposable.add(
                retryCompletable!!
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )
        }
    }

    /**
     * A null action clears any pending retry.
     */
    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }

}
