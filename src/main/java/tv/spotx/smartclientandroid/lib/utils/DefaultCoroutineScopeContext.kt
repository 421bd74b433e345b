/*
 * Coroutine scope delegate that falls back to Dispatchers.Default when no dispatcher is passed.
 */
package tv.spotx.smartclientandroid.lib.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class DefaultCoroutineScopeContext(name: String, dispatcher: CoroutineDispatcher? = null)
    : CustomCoroutineScopeDelegate(name, dispatcher = (dispatcher ?: Dispatchers.Default))
