package tv.spotx.smartclientandroid.lib.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface CustomCoroutineScope : CoroutineScope {
    val name: String
    var job: Job
    val dispatcher: CoroutineDispatcher

    /**
     * Rebuilt on every access, so coroutines started after cancel() attach to the new job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher + CoroutineName(name)

    /**
     * Swaps in a fresh job so the scope stays usable after cancelling.
     */
    fun cancel(newJob: Job = Job()) {
        job.cancel()
        job = newJob
    }

    suspend fun join() {
        job.join()
    }

    // This call essentially releases the old `Job` so that it can be garbage collected.
    fun release() {
        cancel()
    }
}
