package tv.spotx.smartclientandroid.lib.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs every block at once on the calling thread, so code under test completes synchronously.
 * Used only while Constants.USE_COROUTINE_TEST_DISPATCHER is set.
 */
class TestDispatcher : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        block.run()
    }
}
