/*
 * Scope context that runs its work on Dispatchers.Main unless a caller supplies another
 * dispatcher.
 */
package tv.spotx.smartclientandroid.lib.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class MainCoroutineScopeContext(
    name: String,
    dispatcher: CoroutineDispatcher? = null
) : CustomCoroutineScopeDelegate(
    name = name,
    dispatcher = dispatcher ?: Dispatchers.Main
)
