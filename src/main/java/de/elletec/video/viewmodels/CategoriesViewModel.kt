/*
 * Supplies the main navigation categories, a most-used category list and a way to record category
 * usage. During construction it reads the navigation held in RTLAppActivity's static fields. If
 * that data has been downloaded, it posts the primary items and DONE. Otherwise it posts ERROR and
 * stores a Completable that repeats the same lookup when retry() is called. The top list comes
 * from the repository through asLiveData and is built lazily on first access.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import de.elletec.video.RTLAppActivity
import de.elletec.video.data.database.CategorySummaryView
import de.elletec.video.data.database.UsageRepository
import de.elletec.video.data.model.CategoryItem
import de.elletec.video.data.model.NavigationItem
import de.elletec.video.helper.Constants

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoriesViewModel(private val repository: UsageRepository) : ViewModel() {
    companion object {
        /**
         * These are passed as the last two arguments to getTopCategoriesFilteredByUsage: a minimum
         * usage of 1 and a limit of 10.
         */
        private const val TOP_CATEGORY_LIMIT = 10
        private const val TOP_CATEGORY_MIN_USAGE = 1
    }

    private var retryCompletable: Completable? = null
    private val compositeDisposable = CompositeDisposable()
    private var mainCategoryList = MutableLiveData<List<NavigationItem>>()
    var state: MutableLiveData<Constants.State> = MutableLiveData()

    val topCategoriesList: LiveData<List<CategorySummaryView>> by lazy {
        repository
            .getTopCategoriesFilteredByUsage(TOP_CATEGORY_MIN_USAGE, TOP_CATEGORY_LIMIT)
            .asLiveData()
    }

    init {
        getMainCategories()
    }

    fun updateCategoryUsage(categoryItem: CategoryItem) {
        // The insert runs on the IO dispatcher inside viewModelScope, so it is cancelled if the
        // model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertCategoryUsage(categoryItem)
        }
    }

    private fun getMainCategories() {
        when {
            RTLAppActivity.navigationDownloaded -> {
                RTLAppActivity.navigationData.main?.primary?.let {
                    setCategoryList(it)
                }
                // DONE is posted even when main or primary is null, and in that case no category
                // list is posted.
                updateState(Constants.State.DONE)
            }

            else -> handleWaitForNavigation {
                getMainCategories()
            }
        }
    }

    private fun updateState(state: Constants.State) {
        this.state.postValue(state)
    }

    private fun setCategoryList(categories: List<NavigationItem>) {
        this.mainCategoryList.postValue(categories)
    }

    /**
     * ERROR stands for "navigation not yet downloaded"; the stored action lets retry() check
     * again.
     */
    private fun handleWaitForNavigation(action: Action) {
        updateState(Constants.State.ERROR)
        setRetry(action)
    }

    fun getCategories(): LiveData<List<NavigationItem>> = mainCategoryList

    /**
     * Observes state changes and returns a State
     * **/
    fun getStateLiveData(): LiveData<Constants.State> = state

    /**
     * Retry RXCall
     */
    fun retry() {
        // The stored Completable runs getMainCategories on an io thread, which is why state and
        // list are set with postValue. A second failure replaces retryCompletable with a fresh
        // one. Calling retry before any failure does nothing.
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
