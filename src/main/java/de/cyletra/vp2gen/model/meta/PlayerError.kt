/*
 * Carries an optional message and exception describing a player failure.
 */
package de.cyletra.vp2gen.model.meta

open class PlayerError(val message: String? = null, val exception: Exception? = null) {
    /**
     * Starts hidden; subclasses may override it.
     */
    open var isVisible = false
    override fun toString(): String {
        return "PlayerError(message=$message, exception=$exception, isVisible=$isVisible)"
    }

}
