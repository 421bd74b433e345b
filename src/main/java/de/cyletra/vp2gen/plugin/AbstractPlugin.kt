package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.PlayerError
import de.cyletra.vp2gen.model.meta.State

/**
 * Work that PluginBroker runs on player events. A plugin reports through its execution callback
 * when a run has finished or was aborted, which may be after execute returns; errors it collects
 * are handed to the broker by consumeErrors.
 */
abstract class AbstractPlugin {

    interface PluginExecutionCallback {
        fun finished()

        fun aborted()
    }

    var pluginExecutionCallback: PluginExecutionCallback? = null

    private val errors = mutableListOf<PlayerError>()

    abstract fun execute(player: VideoPlayer?, state: State?, reason: Any?)

    /**
     * Returns the errors collected since the last call and forgets them.
     */
    fun consumeErrors(): List<PlayerError> = synchronized(errors) {
        errors.toList().also { errors.clear() }
    }

    protected fun addError(error: PlayerError) {
        synchronized(errors) { errors.add(error) }
    }

    protected fun finished() {
        pluginExecutionCallback?.finished()
    }

    protected fun aborted() {
        pluginExecutionCallback?.aborted()
    }

    /**
     * Frees what the plugin holds; it is not run again afterwards.
     */
    open fun terminate() {
    }
}
