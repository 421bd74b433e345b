/*
 * Fetches notification-centre items for a paged list in a single request. The initial load reads
 * both endpoints from remote config and fetches up to the requested size on an io thread. It then
 * flags date-header rows and hands the whole list to the paging callback. Progress and emptiness
 * go out through LiveData fields. A failed load is kept as a Completable that retry()
 * resubscribes.
 */
package de.elletec.video.data.datasources

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.Notification
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.helper.FormatHelper
import de.elletec.video.service.Service
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class NotificationCentreDataSource(private val compositeDisposable: CompositeDisposable) : PageKeyedDataSource<Int, Notification>() {

    /**
     * Goes LOADING then DONE on success, or LOADING then ERROR on failure or no network; values
     * are posted, so observers receive them on the main thread.
     */
    var state: MutableLiveData<Constants.State> = MutableLiveData()
    /**
     * Starts false; after a fetch it holds whether the returned list is empty, or null when the
     * response carries no list.
     */
    var isEmpty: MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * Holds the last failed load for retry(); each failure replaces it and success does not clear
     * it.
     */
    private var retryCompletable: Completable? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Notification>) {
        updateState(Constants.State.LOADING)
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper()
                .ensureFirebaseConfig {
                    compositeDisposable.add(Service.create(it.getString("cleverpush_base_endpoint"), false).getNotificationCentreItems(it.getString("cleverpush_notifications_endpoint"), params.requestedLoadSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Timber.e(it) }
                        .subscribe({
                            updateState(Constants.State.DONE)
                            updateHasData(it.notifications?.isEmpty())
                            it.notifications?.let {
                                // Both page keys are null, so the paging library treats this
                                // response as the whole list and asks for no further pages; a null
                                // list skips the callback.
                                callback.onResult(setHeaderRows(it), null, null)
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

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Notification>) {

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Notification>) {

    }

    private fun handleNetworkFetchError(function: () -> Unit) {
        updateState(Constants.State.ERROR)
        // The lambda captures the original params and callback, so a retry repeats the same load
        // into the same callback.
        setRetry(Action { function() })
    }

    private fun updateState(state: Constants.State) {
        this.state.postValue(state)
    }

    private fun updateHasData(isEmpty: Boolean? = true) {
        this.isEmpty.postValue(isEmpty)
    }

    fun retry() {
        if (retryCompletable != null) {
            // The stored load runs on an io thread, which is why the LiveData updates use
            // postValue.
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }

    // Marks the first notification of each sent date as a header row
    private fun setHeaderRows(notifications: List<Notification>): List<Notification> {
        if (notifications.isNotEmpty()) {
            var lastSentAt: String? = null
            notifications.forEachIndexed { index, notification ->
                notification.sentAt?.let {
                    // Items without sentAt keep their flag and leave lastSentAt unchanged; for
                    // dates A, A, none, B, A the flags become true, false, unchanged, true, true,
                    // since each date is compared only with the last dated item.
                    if (FormatHelper.getDateFromISODate(it) != lastSentAt) {
                        lastSentAt = FormatHelper.getDateFromISODate(it)
                        notifications[index].isHeaderRow = true
                    } else {
                        notifications[index].isHeaderRow = false
                    }
                }
            }
        }
        return notifications
    }

    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }
}
