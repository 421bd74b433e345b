/*
 * Launches coroutines with an optional start delay, optional repetition, optional main-thread
 * dispatch and optional mutex serialization. Each body runs inside catch, so failures other than
 * cancellation go to the caller's handler, are logged, and are replaced by a fallback value.
 * execute returns a Job for side-effect work, and executeWithResult returns a Deferred holding
 * either the block's value or returnOnCatch. When Constants.USE_COROUTINE_TEST_DISPATCHER is set,
 * all three launchers ignore the given context and runOnMain and use a TestDispatcher instead.
 */
package tv.spotx.smartclientandroid.lib.utils

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun CoroutineScope.execute(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    interval: Long? = null,
    delayed: Long? = null,
    runOnMain: Boolean = false,
    mutex: Mutex? = null,
    logStackTrace: Boolean = true,
    catch: (suspend (Throwable) -> Unit)? = null,
    finally: (suspend () -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
): Job =
    launch(
        context =
            (if (Constants.USE_COROUTINE_TEST_DISPATCHER) TestDispatcher() else null).let {
                if (it != null) {
                    it
                } else {
                    // Adding Dispatchers.Main replaces any dispatcher already in the caller's
                    // context while keeping its other elements.
                    if (runOnMain) coroutineContext + Dispatchers.Main else coroutineContext
                }
            },
        start = start
    ) {

        catch(
            returnOnCatch = Unit,
            logStackTrace = logStackTrace,
            onCatch = catch,
            onFinally = finally
        ) {
            // The start delay runs inside catch, so a cancellation during the wait also ends in
            // returnOnCatch and onFinally.
            delayed?.let { delay(it) }

            if (isActive) {
                // Runs the block once, then repeats it every interval ms while the scope is active
                suspend fun executeBlock() {
                    // The timestamp is taken before each run, so the interval counts from run
                    // start. For example, with interval 1000 and a 300 ms block the loop waits 700
                    // ms, while a 1200 ms block gives no wait and the next run starts at once.
                    var timestamp = System.currentTimeMillis()

                    block()

                    do {
                        val spentTime = System.currentTimeMillis() - timestamp

                        if (interval != null && isActive) {
                            val diff = interval - spentTime
                            if (diff > 0) delay(diff)
                        }

                        // With a null interval this break ends the loop after the first run;
                        // otherwise the loop stops only when the scope is no longer active.
                        if (interval == null || !isActive) break

                        timestamp = System.currentTimeMillis()
                        block()
                    } while (true)
                }

                // The lock is held across the whole repeating loop, so other users of the same
                // mutex wait until the repetition ends.
                if (mutex != null) {
                    mutex.withLock {
                        executeBlock()
                    }
                } else {
                    executeBlock()
                }
            }
        }
    }

fun <T> CoroutineScope.executeWithResult(
    returnOnCatch: T,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    runOnMain: Boolean = false,
    mutex: Mutex? = null,
    logStackTrace: Boolean = true,
    catch: (suspend (Throwable) -> Unit)? = null,
    finally: (suspend () -> Unit)? = null,
    block: suspend CoroutineScope.() -> T
): Deferred<T> =
    async(
        context =
            (if (Constants.USE_COROUTINE_TEST_DISPATCHER) TestDispatcher() else null).let {
                if (it != null) {
                    it
                } else {
                    if (runOnMain) coroutineContext + Dispatchers.Main else coroutineContext
                }
            },
        start = start
    ) {
        catch(
            returnOnCatch = returnOnCatch,
            logStackTrace = logStackTrace,
            onCatch = catch,
            onFinally = finally
        ) {
            if (mutex != null) {
                mutex.withLock {
                    block()
                }
            } else {
                block()
            }
        }
    }

fun <T> runBlockingMain(block: suspend CoroutineScope.() -> T): T =
    runBlocking(context = (if (Constants.USE_COROUTINE_TEST_DISPATCHER) TestDispatcher() else Dispatchers.Main)) {
        block()
    }

suspend fun <T> catch(
    returnOnCatch: T,
    logStackTrace: Boolean = true,
    onCatch: (suspend (Throwable) -> Unit)? = null,
    onFinally: (suspend () -> Unit)? = null,
    block: suspend CoroutineScope.() -> T
): T =
    try {
        // Wrapping the block in coroutineScope makes failures of child coroutines launched by
        // block surface here as a thrown exception.
        coroutineScope {
            block()
        }
    } catch (t: Throwable) {
        // Cancellation skips onCatch and logging but still yields returnOnCatch instead of being
        // rethrown.
        if (t !is CancellationException) {
            (onCatch?.invoke(t))

            if (logStackTrace) {
                Log.e(t.message.toString(), t)
                t.printStackTrace()
            }
        }

        returnOnCatch
    } finally {
        // onFinally runs after success, failure and cancellation alike, after onCatch has
        // finished.
        onFinally?.invoke()
    }
