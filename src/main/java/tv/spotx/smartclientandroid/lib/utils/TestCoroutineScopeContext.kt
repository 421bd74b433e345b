/*
 * Scope context for tests that defaults to a TestDispatcher when no dispatcher is given.
 */
package tv.spotx.smartclientandroid.lib.utils

import kotlinx.coroutines.CoroutineDispatcher

open class TestCoroutineScopeContext(
    name: String,
    dispatcher: CoroutineDispatcher? = null
) : CustomCoroutineScopeDelegate(
    name = name,
    dispatcher = dispatcher ?: TestDispatcher()
)
