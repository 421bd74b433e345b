package de.cyletra.vp2gen.model

import de.cyletra.vp2gen.model.meta.TrackingInfo

import java.net.URI

/**
 * A video to play: what it is, where it streams from, its marks and how it is tracked.
 */
data class ContentVideo(
    val metadata: Metadata,
    val sources: Sources,
    val timestamps: Timestamps,
    val trackingInfo: TrackingInfo
) {
    /**
     * duration is in seconds.
     */
    data class Metadata(
        val id: String,
        val title: String,
        val subtitle: String,
        val station: String,
        val duration: Int,
        val isLivestream: Boolean
    )

    /**
     * The player plays uri: DASH when it names an .mpd manifest, progressive otherwise.
     */
    data class Sources(
        val uri: URI,
        val dashUrl: String?,
        val fallbackUrl: String?
    )

    /**
     * Marks in the video, in seconds; 0 means none.
     */
    data class Timestamps(
        val introStart: Int,
        val introEnd: Int,
        val outroStart: Int,
        val outroEnd: Int
    )
}
