/*
 * Adds a settable, nullable event type to anything releasable.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import tv.spotx.smartclientandroid.lib.dto.SxEventType

internal interface EventDispatcher : Releasable {
    var eventType: SxEventType?
}
