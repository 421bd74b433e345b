package de.cyletra.vp2gen.broker.trigger

/**
 * A player event that plugins are scheduled on. Triggers are matched by kind: any two triggers of
 * the same class are equal, whatever their settings. A StateTrigger's settings are checked
 * afterwards with match().
 */
abstract class Trigger {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()
}
