/*
 * Lists the home screen categories taken from the primary items of the navigation data held
 * statically in RTLAppActivity. The lookup runs once at construction. If the navigation has not
 * been downloaded, it posts ERROR and keeps a Completable that repeats the lookup on retry(). On
 * success it posts the filtered list followed by DONE.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.elletec.video.RTLAppActivity
import de.elletec.video.data.model.NavigationItem
import de.elletec.video.helper.Constants

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class HomeCategoriesViewModel : ViewModel() {
    private var retryCompletable: Completable? = null
    private val compositeDisposable = CompositeDisposable()
    private var homeCategoryList = MutableLiveData<List<NavigationItem>>()
    var state: MutableLiveData<Constants.State> = MutableLiveData()

    init {
        getHomeCategories()
    }

    private fun getHomeCategories() {
        when {
            RTLAppActivity.navigationDownloaded -> {
                // Only items whose section and text are both non-blank are kept. For example, an
                // item with text "News" and a null section is dropped.
                RTLAppActivity.navigationData.main?.primary?.let { primary ->
                    setCategoryList(primary.filter { !it.section.isNullOrBlank() && !it.text.isNullOrBlank() })
                }
                // DONE is posted even when main or primary is null, leaving the category list
                // unset.
                updateState(Constants.State.DONE)
            }

            else -> handleWaitForNavigation {
                getHomeCategories()
            }
        }
    }

    private fun updateState(state: Constants.State) {
        this.state.postValue(state)
    }

    private fun setCategoryList(categories: List<NavigationItem>) {
        this.homeCategoryList.postValue(categories)
    }

    private fun handleWaitForNavigation(action: Action) {
        updateState(Constants.State.ERROR)
        setRetry(action)
    }

    fun getCategories(): LiveData<List<NavigationItem>> = homeCategoryList

    /**
     * Observes state changes and returns a State
     * **/
    fun getStateLiveData(): LiveData<Constants.State> = state

    /**
     * Retry RXCall
     */
    fun retry() {
        // The retry runs getHomeCategories on an io thread, so its results arrive through
        // postValue. A repeated failure stores a new retry action.
        retryCompletable?.let {
            compositeDisposable
                .add(it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
                )
        }
    }

    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) {
            null
        } else {
            Completable.fromAction(action)
        }
    }
}
