/*
 * Works out whether an observed view is on screen enough and tells the listener each time that
 * answer flips. Four flags gate everything: parentResumed, observingRequested, the main view's
 * visibility and its window focus. Each setter acts only on a real change, then calls
 * checkObserving to start or stop polling and checkVisibility to recompute the result. While all
 * four hold, a repeating main-thread job calls checkVisibility at a fixed interval, so scrolling
 * is picked up between events. Otherwise the job is cancelled.
 */
package tv.spotx.smartclientandroid.lib.outstream

import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import tv.spotx.smartclientandroid.lib.utils.Constants
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute

/**
 * The listener gets only changes of isVisible, never the same value twice in a row.
 */
internal class VisibilityObserver(viewToObserve: View, private val listener: (Boolean) -> Unit) :
    DefaultCoroutineScopeContext("VisibilityObserver") {

    /**
     * Cleared on release, after which checkVisibility can only give false.
     */
    var viewToObserve: View? = viewToObserve

    var parentResumed: Boolean = false
        set(value) {
            if (value != field) {
                Log.d("parentResumed changes to $value #(${viewToObserve?.hashCode()})")
                field = value
                checkObserving()
                checkVisibility()
            }
        }
        public get

    var observingRequested: Boolean = false
        set(value) {
            if (value != field) {
                Log.d("observingRequested changes to $value #${viewToObserve?.hashCode()}")
                field = value
                checkObserving()
                checkVisibility()
            }
        }
        public get

    val observing: Boolean
        get() = observeJob != null

    var isVisible: Boolean = false
        private set

    private val observingMutex = Mutex()
    private var observeJob: Job? = null

    /**
     * Starts false, so neither polling nor a true result can happen until
     * onMainViewChangedVisibility reports VISIBLE.
     */
    private var mainViewIsVisible = false
    private var mainViewHasWindowFocus = true

    private fun setObserving(value: Boolean) =
        execute(mutex = observingMutex) {
            // The observing check keeps a second polling job from starting while one runs; asking
            // to stop with no job does nothing.
            if (value && !observing) {
                Log.d("observing started. isVisible=$isVisible  #${viewToObserve?.hashCode()}")
                observeJob = execute(
                    interval = Constants.VISIBILITY_OBSERVER_CHECK_INTERVAL,
                    runOnMain = true
                ) {
                    checkVisibility()
                }
            } else if (observing) {
                observeJob?.cancel()
                observeJob = null
                Log.d("observing stopped. isVisible=$isVisible  #${viewToObserve?.hashCode()}")
                // Recomputes isVisible right after polling stops, so it reflects the current flags
                // rather than the last poll.
                checkVisibility()
            }
        }.asUnit()

    private fun setVisible(value: Boolean) {
        if (value != isVisible) {
            Log.d("isVisible changes to $value #${viewToObserve?.hashCode()}")
            isVisible = value
            listener(isVisible)
        }
    }

    private fun setMainViewIsVisible(value: Boolean) {
        if (value != mainViewIsVisible) {
            Log.d("mainViewIsVisible changes to $value #${viewToObserve?.hashCode()}")
            mainViewIsVisible = value
            checkObserving()
            checkVisibility()
        }
    }

    private fun setMainViewHasWindowFocus(value: Boolean) {
        if (value != mainViewHasWindowFocus) {
            Log.d("mainViewHasWindowFocus changes to $value #${viewToObserve?.hashCode()}")
            mainViewHasWindowFocus = value
            checkObserving()
            checkVisibility()
        }
    }

    override fun release() {
        super.release()
        // Clearing parentResumed forces isVisible to false, so a listener that last saw true is
        // told false before the view reference is dropped.
        parentResumed = false
        setObserving(false)
        observingRequested = false
        viewToObserve = null
    }

    private fun checkObserving() {
        Log.v("observingRequested=$observingRequested; parentResumed=$parentResumed; mainViewIsVisible=$mainViewIsVisible; mainViewHasWindowFocus=$mainViewHasWindowFocus")
        setObserving(
            observingRequested && parentResumed && mainViewIsVisible && mainViewHasWindowFocus
        )
    }

    fun checkVisibility() {
        // observingRequested is not part of this test; it only decides whether the result is
        // refreshed by polling.
        val result = parentResumed && mainViewIsVisible && mainViewHasWindowFocus && viewToObserve?.isVisible() == true
        setVisible(result)
    }

    private fun View.isVisible(): Boolean {
        val rectVisible = Rect()

        // Returns false when no part of the view is visible; the rect is in the view's own
        // coordinates.
        val localReturn = getLocalVisibleRect(rectVisible)
        val localHeight = rectVisible.bottom - rectVisible.top
        val localWidth = rectVisible.right - rectVisible.left

        // More than 75% of each dimension has to be visible
        val heightOk = localHeight > (height * Constants.MINIMUM_PERCENT_VISIBLE)
        val widthOk = localWidth > (width * Constants.MINIMUM_PERCENT_VISIBLE)

        Log.v("heightOk=$heightOk; widthOk=$widthOk; localHeight=$localHeight; localWidth=$localWidth; with=$width; height=$height; localReturn=$localReturn  #${hashCode()}")

        val result = localReturn && heightOk && widthOk
        // Compares against the last reported value, so this detailed log appears only when the
        // result is about to flip.
        if (result != isVisible) {
            Log.d("result=$result -> locationInWindow: rectHeight=${rectVisible.height()}; rectWidth=${rectVisible.width()}; with=$width; height=$height; localReturn=$localReturn  #${hashCode()}")
        }
        return result
    }

    fun onMainViewChangedVisibility(visibility: Int) {
        // INVISIBLE and GONE both count as not visible.
        setMainViewIsVisible(visibility == View.VISIBLE)
    }

    fun onMainViewChangedWindowFocus(hasWindowFocus: Boolean) {
        setMainViewHasWindowFocus(hasWindowFocus)
    }
}
