/*
 * Converts reporting events between the two event families of the de.infonline library.
 * getIOLEventFromString builds a legacy IOL event from a dotted name made of an identifier and a
 * state, and getIOMBEvent turns such an IOL event into the matching event of the iomb package.
 * Both pick a branch per event kind and then find the target type by comparing state values,
 * yielding null when nothing matches. Their types let a caller chain them, string to IOL to IOMB,
 * and neither function writes shared state. publicEventList holds the identifiers the parser
 * accepts, and isPublicEvent checks a name against that list.
 */
package de.seltato.reporting

import android.util.Log

import de.infonline.lib.IOLAdvertisementEvent
import de.infonline.lib.IOLAudioEvent
import de.infonline.lib.IOLBackgroundTaskEvent
import de.infonline.lib.IOLCustomEvent
import de.infonline.lib.IOLDataEvent
import de.infonline.lib.IOLDeviceOrientationEvent
import de.infonline.lib.IOLDocumentEvent
import de.infonline.lib.IOLDownloadEvent
import de.infonline.lib.IOLEvent
import de.infonline.lib.IOLGameEvent
import de.infonline.lib.IOLGestureEvent
import de.infonline.lib.IOLHardwareButtonEvent
import de.infonline.lib.IOLIAPEvent
import de.infonline.lib.IOLLoginEvent
import de.infonline.lib.IOLOpenAppEvent
import de.infonline.lib.IOLPushEvent
import de.infonline.lib.IOLUploadEvent
import de.infonline.lib.IOLVideoEvent
import de.infonline.lib.IOLViewEvent
import de.infonline.lib.iomb.IOLEvent as IOMBEvent
import de.seltato.reporting.config.IombConfig

/**
 * A Kotlin object, so a single instance holds the list, and callers reach every function as
 * EventHelper members without any setup call.
 */
object EventHelper {
    /**
     * Holds 18 bare identifiers, one for each branch of getIOLEventFromString and one for each
     * event kind handled in getIOMBEvent. The init block of this anonymous ArrayList subclass
     * fills it once, when EventHelper is first accessed. Entries carry no state part and use the
     * same letter case that the parser's when compares against.
     */
    val publicEventList = object : ArrayList<String>() {
        init {
            add("advertisement")
            add("audio")
            add("backgroundTask")
            add("custom")
            add("data")
            add("deviceOrientation")
            add("document")
            add("download")
            add("game")
            add("gesture")
            add("hardwareButton")
            add("iap")
            add("login")
            add("openApp")
            add("push")
            add("upload")
            add("video")
            add("view")
        }
    }

    // Maps a legacy IOL event to its IOMB counterpart by matching the state value
    fun getIOMBEvent(event: IOLEvent?, config: IombConfig?): IOMBEvent? {
        // Each typed branch walks the values of the iomb enum for that event kind in declaration
        // order. It returns on the first entry whose state equals the legacy event's state under
        // Kotlin ==, passing category and comment through unchanged. A null event passes none of
        // the is checks, so it lands in the else branch, which logs and yields null.
        return when (event) {
            is IOLAdvertisementEvent -> {
                // The smart cast from the is check lets event.state, event.category and
                // event.comment be read as members of the legacy advertisement type; the same
                // pattern repeats for every kind below.
                for (src in de.infonline.lib.iomb.IOLAdvertisementEvent.IOLAdvertisementEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLAdvertisementEvent(src, event.category, event.comment)
                    }
                }
                // Reached only when no enum entry has a matching state. This null becomes the
                // value of the when and so the function's result, and unlike the else branch it
                // writes no log.
                null
            }
            is IOLAudioEvent -> {
                for (src in de.infonline.lib.iomb.IOLAudioEvent.IOLAudioEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLAudioEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLBackgroundTaskEvent -> {
                for (src in de.infonline.lib.iomb.IOLBackgroundTaskEvent.IOLBackgroundTaskEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLBackgroundTaskEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLDataEvent -> {
                for (src in de.infonline.lib.iomb.IOLDataEvent.IOLDataEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLDataEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLDeviceOrientationEvent -> {
                for (src in de.infonline.lib.iomb.IOLDeviceOrientationEvent.IOLDeviceOrientationEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLDeviceOrientationEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLDocumentEvent -> {
                for (src in de.infonline.lib.iomb.IOLDocumentEvent.IOLDocumentEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLDocumentEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLDownloadEvent -> {
                for (src in de.infonline.lib.iomb.IOLDownloadEvent.IOLDownloadEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLDownloadEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLGameEvent -> {
                for (src in de.infonline.lib.iomb.IOLGameEvent.IOLGameEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLGameEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLGestureEvent -> {
                for (src in de.infonline.lib.iomb.IOLGestureEvent.IOLGestureEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLGestureEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLHardwareButtonEvent -> {
                for (src in de.infonline.lib.iomb.IOLHardwareButtonEvent.IOLHardwareButtonEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLHardwareButtonEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLIAPEvent -> {
                for (src in de.infonline.lib.iomb.IOLIAPEvent.IOLIAPEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLIAPEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLLoginEvent -> {
                for (src in de.infonline.lib.iomb.IOLLoginEvent.IOLLoginEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLLoginEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLOpenAppEvent -> {
                for (src in de.infonline.lib.iomb.IOLOpenAppEvent.IOLOpenAppEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLOpenAppEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLPushEvent -> {
                for (src in de.infonline.lib.iomb.IOLPushEvent.IOLPushEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLPushEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLUploadEvent -> {
                for (src in de.infonline.lib.iomb.IOLUploadEvent.IOLUploadEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLUploadEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLViewEvent -> {
                for (src in de.infonline.lib.iomb.IOLViewEvent.IOLViewEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLViewEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLVideoEvent -> {
                for (src in de.infonline.lib.iomb.IOLVideoEvent.IOLVideoEventType.values()) {
                    if (src.state == event.state) {
                        return de.infonline.lib.iomb.IOLVideoEvent(src, event.category, event.comment)
                    }
                }
                null
            }
            is IOLCustomEvent -> {
                // Custom events have no enum of states, so the state is copied over as is with no
                // lookup, and this branch always yields a non-null event.
                return de.infonline.lib.iomb.IOLCustomEvent(event.state, event.category, event.comment)
            }
            else -> {
                // Covers a null event and any IOLEvent subclass not matched by the branches above.
                Log.e("EventHelper", "unknown IOMB Event $event")
                null
            }
        }
    }


    // Parses "identifier.state" into the matching IOL event
    fun getIOLEventFromString(eventname: String, category: String?, comment: String?): IOLEvent? {
        // A name without a dot gets an empty state, which no event type has, so it takes the
        // shared error path. The limit of 2 splits only at the first dot, so "custom.a.b" gives
        // identifier "custom" and state "a.b".
        var (identifier, state) = eventname.split(".", limit = 2) + ""
        // Identifier matching is exact and case-sensitive, while the state lookups below ignore
        // case. Each typed branch returns from the function on a hit. On a miss the ?.let is
        // skipped and control leaves the when, so the common log and the null return at the end
        // run.
        when (identifier) {
            "advertisement" -> {
                // find returns the first entry in declaration order whose state matches while
                // ignoring case. A name whose state part differs from an entry's state only in
                // letter case therefore still yields that entry.
                IOLAdvertisementEvent.IOLAdvertisementEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLAdvertisementEvent(it, category, comment)
                    }
            }
            "audio" -> {
                IOLAudioEvent.IOLAudioEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLAudioEvent(it, category, comment)
                    }
            }
            "backgroundTask" -> {
                IOLBackgroundTaskEvent.IOLBackgroundTaskEventType.values()
                    .find { it.state.equals(state, true) }
                    ?.let {
                        return IOLBackgroundTaskEvent(it, category, comment)
                    }
            }
            "custom" -> {
                // No lookup happens here. Any state text becomes the custom event's state, whether
                // it is the empty state from "custom" alone or a remainder with more dots. Every
                // name whose identifier is "custom" therefore returns a non-null event.
                return IOLCustomEvent(state, category, comment)
            }
            "data" -> {
                IOLDataEvent.IOLDataEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLDataEvent(it, category, comment)
                    }
            }
            "deviceOrientation" -> {
                IOLDeviceOrientationEvent.IOLDeviceOrientationEventType.values()
                    .find { it.state.equals(state, true) }
                    ?.let {
                        return IOLDeviceOrientationEvent(it, category, comment)
                    }
            }
            "document" -> {
                IOLDocumentEvent.IOLDocumentEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLDocumentEvent(it, category, comment)
                    }
            }
            "download" -> {
                IOLDownloadEvent.IOLDownloadEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLDownloadEvent(it, category, comment)
                    }
            }
            "game" -> {
                IOLGameEvent.IOLGameEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLGameEvent(it, category, comment)
                    }
            }
            "gesture" -> {
                IOLGestureEvent.IOLGestureEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLGestureEvent(it, category, comment)
                    }
            }
            "hardwareButton" -> {
                IOLHardwareButtonEvent.IOLHardwareButtonEventType.values()
                    .find { it.state.equals(state, true) }
                    ?.let {
                        return IOLHardwareButtonEvent(it, category, comment)
                    }
            }
            "iap" -> {
                IOLIAPEvent.IOLIAPEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLIAPEvent(it, category, comment)
                    }
            }
            "login" -> {
                IOLLoginEvent.IOLLoginEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLLoginEvent(it, category, comment)
                    }
            }
            "openApp" -> {
                IOLOpenAppEvent.IOLOpenAppEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLOpenAppEvent(it, category, comment)
                    }
            }
            "push" -> {
                IOLPushEvent.IOLPushEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLPushEvent(it, category, comment)
                    }
            }
            "upload" -> {
                IOLUploadEvent.IOLUploadEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLUploadEvent(it, category, comment)
                    }
            }
            "video" -> {
                IOLVideoEvent.IOLVideoEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLVideoEvent(it, category, comment)
                    }
            }
            "view" -> {
                IOLViewEvent.IOLViewEventType.values().find { it.state.equals(state, true) }
                    ?.let {
                        return IOLViewEvent(it, category, comment)
                    }
            }
            else -> {
                // An unknown identifier logs here and then also falls through to the shared log
                // below, so it produces two error lines. For "foo.bar", the first line names the
                // identifier foo and the second names the whole input.
                Log.e("EventHelper", "unknown identifier $identifier")
            }
        }
        // Shared exit for two cases: an unknown identifier, and a known identifier whose state
        // matched no enum entry. The message carries the full input name, not just the state.
        Log.e("EventHelper", "unknown state for identifier: $eventname")
        return null
    }

    /**
     * Compares the whole argument against each list entry with ==, which for strings is
     * case-sensitive equality. So "view" gives true, while "View" and a full dotted name such as
     * "view.x" give false. Callers must pass only the identifier part, and any input that matches
     * no entry gives false.
     */
    fun isPublicEvent(eventName: String): Boolean {
        for (event in publicEventList) {
            if (event == eventName) {
                return true
            }
        }
        return false
    }
}
