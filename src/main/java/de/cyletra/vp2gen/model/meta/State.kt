/*
 * Holds mutable playback state for a player: ad and content info, position, duration, buffering
 * and mute levels, and flags for ad, bumper and silenced playback, with a nested enum naming the
 * lifecycle phase.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.model.ContentVideo

import java.net.URI

import tv.spotx.smartclientandroid.lib.dto.SxAdInfo

class State {

    var adInfo: SxAdInfo? = null
    var contentUri: URI? = null
    var dwellTime: Int = 0
    /**
     * Resolves to the nested enum below, not the outer class, since nested names take precedence
     * inside the body.
     */
    var state: State? = null
    var bufferingPercentage: Int = 0
    var currentPosition: Long = 0
    var currentVideoDuration: Long = 0
    var currentWindowIndex: Int = 0
    var contentVideo: ContentVideo? = null
    var currentUri: URI? = null
    var mute: Float = 0f
    var isAdPlaying = false
    var isBumperPlaying = false
    var isSilencedVideo = false

    override fun toString(): String {
        // Labels the output PlayerState rather than State and includes every field.
        return "PlayerState(adInfo=$adInfo, contentUri=$contentUri, dwellTime=$dwellTime, state=$state, " +
                "bufferingPercentage=$bufferingPercentage, currentPosition=$currentPosition, currentVideoDuration=$currentVideoDuration, " +
                "currentWindowIndex=$currentWindowIndex, contentVideo=$contentVideo, currentUri=$currentUri, mute=$mute, " +
                "isAdPlaying=$isAdPlaying, isBumperPlaying=$isBumperPlaying, isSilencedVideo=$isSilencedVideo)"
    }


    enum class State {
        PLAYING,
        BUFFERING,
        SEEKING,
        PAUSED,
        STOPPED,
        ENDED,
        READY,
        PREPARING,
        UNKNOWN,
        INITIALIZED
    }

}
