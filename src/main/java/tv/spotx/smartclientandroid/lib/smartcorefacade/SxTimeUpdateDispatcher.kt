/*
 * Sets TIME_UPDATE on a supplied dispatcher while active. setActive runs through execute with one
 * shared Mutex. It starts at most one interval job and stops it on deactivation. release also
 * cancels the job.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.utils.Constants
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.execute

/**
 * The lambda is called again for each event, so a replaced dispatcher is picked up, and a null
 * result sends nothing.
 */
internal class SxTimeUpdateDispatcher(
    private val eventDispatcher: () -> EventDispatcher?
) : DefaultCoroutineScopeContext("SxTimeUpdateDispatcher") {
    private val mutex = Mutex()
    private var dispatcherJob: Job? = null

    fun setActive(
        active: Boolean,
        sendExtraOnOff: Boolean = true
    ) = this.execute(mutex = mutex) {
        Log.v("active=$active; sendExtraOnOff=$sendExtraOnOff")
        // A second activation while a job exists does nothing.
        if (active && dispatcherJob == null) {
            dispatcherJob = this.execute(interval = Constants.TIME_UPDATE_INTERVAL) {
                eventDispatcher()?.run { eventType = SxEventType.TIME_UPDATE }
            }
        } else if (!active && dispatcherJob != null) {
            dispatcherJob?.cancel()
            dispatcherJob = null
            // On deactivation, one final TIME_UPDATE is sent unless sendExtraOnOff is false.
            // Repeating the call sends nothing, because the job is already null.
            if (!sendExtraOnOff) return@execute
            eventDispatcher()?.run { eventType = SxEventType.TIME_UPDATE }
        }
    }

    override fun release() {
        super.release()
        dispatcherJob?.cancel()
        dispatcherJob = null
    }

}
