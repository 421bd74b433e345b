/*
 * Concrete CustomCoroutineScope, with a default name and a fresh Job; callers supply only the
 * dispatcher.
 */
package tv.spotx.smartclientandroid.lib.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

open class CustomCoroutineScopeDelegate(
    override val name: String = "UNNAMED",
    override var job: Job = Job(),
    override val dispatcher: CoroutineDispatcher
) : CustomCoroutineScope
