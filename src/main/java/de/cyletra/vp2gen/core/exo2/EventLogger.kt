/*
 * Passes ExoPlayer callbacks on to two outputs: Timber debug logs, and a StatePropagator that
 * receives typed event objects and PlayerError subclasses. One instance serves as player,
 * analytics, renderer, media source, DRM and metadata listener. Each callback logs, propagates,
 * does both, or does neither. The state kept between calls is small: the construction time that
 * every session timestamp is measured from, reusable Timeline.Window and Timeline.Period holders,
 * and the last seen window index, which tells the ConcatenatingMediaSourceListener when playback
 * has left an item. Formatting helpers in the companion object turn millisecond times, player
 * states and renderer capability codes into short log strings.
 */
package de.cyletra.vp2gen.core.exo2

import android.media.MediaCodec
import android.os.SystemClock
import android.view.Surface

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoRendererEventListener

import de.cyletra.vp2gen.interfaces.ConcatenatingMediaSourceListener
import de.cyletra.vp2gen.model.meta.PlayerError
import de.cyletra.vp2gen.model.meta.error.DrmSessionManagerError
import de.cyletra.vp2gen.model.meta.error.LoadingError
import de.cyletra.vp2gen.model.meta.event.AudioDecoderInitialized
import de.cyletra.vp2gen.model.meta.event.AudioDisabled
import de.cyletra.vp2gen.model.meta.event.AudioEnabledEvent
import de.cyletra.vp2gen.model.meta.event.AudioInputFormatChanged
import de.cyletra.vp2gen.model.meta.event.AudioSessionIdChanged
import de.cyletra.vp2gen.model.meta.event.DownstreamFormatChangedEvent
import de.cyletra.vp2gen.model.meta.event.DrmKeysLoadedEvent
import de.cyletra.vp2gen.model.meta.event.FramesDroppedEvent
import de.cyletra.vp2gen.model.meta.event.LoadingCanceledEvent
import de.cyletra.vp2gen.model.meta.event.LoadingCompletedEvent
import de.cyletra.vp2gen.model.meta.event.LoadingStartedEvent
import de.cyletra.vp2gen.model.meta.event.PlayerStateChangedEvent
import de.cyletra.vp2gen.model.meta.event.UpstreamDiscardedEvent
import de.cyletra.vp2gen.model.meta.event.VideoDecoderInitialized
import de.cyletra.vp2gen.model.meta.event.VideoDisabled
import de.cyletra.vp2gen.model.meta.event.VideoEnabled
import de.cyletra.vp2gen.model.meta.event.VideoInputFormatChanged
import de.cyletra.vp2gen.model.meta.event.VideoSizeChangedEvent

import java.io.IOException
import java.text.NumberFormat
import java.util.Locale

import timber.log.Timber

/**
 * Logs player events using [Timber].
 */
class EventLogger(
    private val trackSelector: MappingTrackSelector,
    private val propagator: StatePropagator,
    private val simpleExoPlayer: SimpleExoPlayer?,
    private val concatinatingListener: ConcatenatingMediaSourceListener
) :
    AnalyticsListener,
    Player.EventListener,
    AudioRendererEventListener,
    VideoRendererEventListener,
    MediaSourceEventListener,
    DefaultDrmSessionEventListener,
    MetadataOutput {

    /**
     * Captured once at construction from the monotonic elapsed-realtime clock. Every
     * sessionTimeString value is measured from here, so logged times are seconds since this logger
     * was created.
     */
    private val startTimeMs: Long = SystemClock.elapsedRealtime()
    /**
     * Holders that Timeline.getWindow and getPeriod fill in place during onTimelineChanged, so
     * logging a timeline allocates nothing per item. Each iteration overwrites them, and they
     * carry no meaning between calls.
     */
    private val window = Timeline.Window()
    private val period = Timeline.Period()
    /**
     * Window index seen at the previous position discontinuity, starting at 0 for the first item.
     * onPositionDiscontinuity compares it with the player's current index to detect that playback
     * has left an item of the concatenated source.
     */
    private var lastWindowIndex = 0

    /**
     * Elapsed session time in seconds with two decimals, recomputed on every read; for example,
     * 1500 ms after construction it gives "1.50".
     */
    private val sessionTimeString: String
        get() = getTimeString(SystemClock.elapsedRealtime() - startTimeMs)

    /**
     * Only the boolean is known here, so the LoadingStartedEvent and LoadingCompletedEvent objects
     * keep their default time and byte fields. onLoadStarted and onLoadCompleted send the same
     * event types with those fields filled.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            propagator.propagateEventState(LoadingStartedEvent())
        } else {
            propagator.propagateEventState(LoadingCompletedEvent())
        }
        Timber.tag(TAG).d("loading [$isLoading]")
    }

    /**
     * The propagated PlayerStateChangedEvent carries neither playWhenReady nor the state; only the
     * log line records them, with the state cut to one letter, e.g. STATE_READY becomes "R".
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        propagator.propagateEventState(PlayerStateChangedEvent())
        Timber.d("state [$sessionTimeString, $playWhenReady, ${getStateString(state)}")
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        Timber.tag(TAG).d("onRepeatModeChanged [$repeatMode]")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        Timber.tag(TAG).d("onShuffleModeEnabledChanged: $shuffleModeEnabled")
    }

    /**
     * String.format uses the default locale, so the decimal separator of the two-decimal speed and
     * pitch can differ between devices.
     */
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Timber.tag(TAG).d("playbackParameters %s",
            String.format(
                "[speed=%.2f, pitch=%.2f]",
                playbackParameters.speed, playbackParameters.pitch
            )
        )
    }

    override fun onSeekProcessed() {
        Timber.tag(TAG).d("onSeekProcessed")
    }

    /**
     * Logs the counts, then at most MAX_TIMELINE_ITEM_LINES (3) periods and at most 3 windows,
     * with "  ..." marking a cut; for example, 5 periods log periods 0 to 2 and then "...".
     * Unknown durations (C.TIME_UNSET) print as "?". The reason is not logged.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val periodCount = timeline.periodCount
        val windowCount = timeline.windowCount
        Timber.tag(TAG).d("sourceInfo [periodCount=$periodCount, windowCount=$windowCount")
        for (i in 0 until Math.min(periodCount, MAX_TIMELINE_ITEM_LINES)) {
            // Fills the shared period holder; the log call below reads it before the next
            // iteration overwrites it.
            timeline.getPeriod(i, period)
            Timber.tag(TAG).d("  period [${getTimeString(period.durationMs)}]")
        }
        if (periodCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.tag(TAG).d("  ...")
        }
        for (i in 0 until Math.min(
            windowCount,
            MAX_TIMELINE_ITEM_LINES
        )) {
            timeline.getWindow(i, window)
            Timber.tag(TAG)
                .d("  window [" + getTimeString(window.durationMs) + ", " + window.isSeekable
                        + ", " + window.isDynamic + "]")
        }
        if (windowCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.tag(TAG).d("  ...")
        }
        Timber.tag(TAG).d("]")
    }

    /**
     * Builds a PlayerError from the message of the exception that matches the error type,
     * propagates it together with the original exception, then logs the failure with its stack
     * trace. Each typed getter (sourceException, rendererException, unexpectedException) is read
     * only in the branch for its own type.
     */
    override fun onPlayerError(exoPlaybackException: ExoPlaybackException) {
        val e: PlayerError
        when (exoPlaybackException.type) {
            ExoPlaybackException.TYPE_SOURCE     -> {
                e = PlayerError(exoPlaybackException.sourceException.message, exoPlaybackException)
            }
            ExoPlaybackException.TYPE_RENDERER   -> {
                e = PlayerError(exoPlaybackException.rendererException.message, exoPlaybackException)
            }
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                val unexpectedException = exoPlaybackException.unexpectedException
                e = PlayerError(unexpectedException.message, exoPlaybackException)
                val isCodecException = unexpectedException is MediaCodec.CodecException
                // Only MediaCodec crypto and codec failures are marked visible; every other error
                // keeps whatever isVisible value PlayerError starts with.
                if (unexpectedException is MediaCodec.CryptoException || isCodecException) {
                    e.isVisible = true
                }
            }
            else -> {
                // For any other type, the cause's message is preferred, and the exception's own
                // message is used only when there is no cause; either way the message can be null.
                e = PlayerError(if (exoPlaybackException.cause != null) exoPlaybackException.cause?.message
                        else exoPlaybackException.message, exoPlaybackException)
            }
        }
        // The raw ExoPlaybackException goes along with the mapped PlayerError, so receivers get
        // the full exception and not only its message.
        propagator.propagateErrorState(e, exoPlaybackException)
        Timber.tag(TAG).e(exoPlaybackException, "playerFailed [$sessionTimeString]")
    }

    /**
     * Reports the index being left whenever the current window index differs from the stored one.
     * Moving from item 0 to 1 reports 0, and a seek back from item 2 to item 0 reports 2. A
     * discontinuity inside the same item, such as a seek within it, reports nothing.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        val currentIndex = simpleExoPlayer?.currentWindowIndex
        // With a null simpleExoPlayer, currentIndex is null and never equals the Int
        // lastWindowIndex. Every discontinuity then reports the stored index, and the stored index
        // is reset to 0.
        if (lastWindowIndex != currentIndex) {
            concatinatingListener.concatenatedMediasourcePlayoutFinished(lastWindowIndex)
        }
        lastWindowIndex = currentIndex ?: 0
        Timber.tag(TAG).d("T: $reason")
    }

    /**
     * Prints a bracketed tree. It lists each renderer that has track groups, each group with its
     * adaptive support, and each track with its selection mark, format and support level, then
     * metadata from the first selected format that has any. Unmapped groups follow under
     * "Renderer:None". The TrackGroupArray argument is not read: groups come from
     * trackSelector.currentMappedTrackInfo, so its renderer indices must match those of
     * trackSelections.
     */
    override fun onTracksChanged(
        ignored: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // When the selector offers no mapping, only an empty list and an error line are logged,
        // and nothing else is printed.
        if (null == mappedTrackInfo) {
            Timber.tag(TAG).d("Tracks []")
            Timber.tag(TAG).e("ERROR: Tracks cant be loaded!")
            return
        }
        Timber.tag(TAG).d("Tracks [")
        // Log tracks associated to renderers.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            // Can be null for a renderer with nothing selected; every track of that renderer is
            // then marked "[ ]" and no metadata is printed.
            val trackSelection = trackSelections.get(rendererIndex)
            if (rendererTrackGroups.length > 0) {
                Timber.tag(TAG).d("  Renderer:$rendererIndex [")
                for (groupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups.get(groupIndex)
                    // Adaptive support is queried with mixed MIME types disallowed (false). Groups
                    // with fewer than two tracks print "N/A" whatever the query returns.
                    val adaptiveSupport = getAdaptiveSupportString(
                        trackGroup.length,
                        mappedTrackInfo.getAdaptiveSupport(
                            rendererIndex,
                            groupIndex,
                            false
                        )
                    )
                    Timber.tag(TAG)
                        .d("    Group:" + groupIndex + ", adaptive_supported=" + adaptiveSupport + " [")
                    for (trackIndex in 0 until trackGroup.length) {
                        // A track gets "[X]" only if the selection refers to this exact TrackGroup
                        // instance and contains trackIndex.
                        val status = getTrackStatusString(trackSelection, trackGroup, trackIndex)
                        val formatSupport = getFormatSupportString(
                            mappedTrackInfo.getTrackSupport(
                                rendererIndex,
                                groupIndex,
                                trackIndex
                            )
                        )
                        Timber.tag(TAG)
                            .d("      %s Track:%s, %s, supported=%s", status, trackIndex,
                                Format.toLogString(trackGroup.getFormat(trackIndex)), formatSupport
                            )
                    }
                    Timber.tag(TAG).d("    ]")
                }
                // Log metadata for at most one of the tracks selected for the renderer.
                if (trackSelection != null) {
                    // Stops at the first selected format that carries metadata, so each renderer
                    // prints at most one Metadata block even when several selected formats have
                    // some.
                    for (selectionIndex in 0 until trackSelection.length()) {
                        val metadata = trackSelection.getFormat(selectionIndex).metadata
                        if (metadata != null) {
                            Timber.tag(TAG).d("    Metadata [")
                            printMetadata(metadata, "      ")
                            Timber.tag(TAG).d("    ]")
                            break
                        }
                    }
                }
                Timber.tag(TAG).d("  ]")
            }
        }
        // Log tracks not associated with a renderer.
        val unassociatedTrackGroups = mappedTrackInfo.unmappedTrackGroups
        if (unassociatedTrackGroups.length > 0) {
            Timber.tag(TAG).d("  Renderer:None [")
            for (groupIndex in 0 until unassociatedTrackGroups.length) {
                Timber.tag(TAG).d("    Group:$groupIndex [")
                val trackGroup = unassociatedTrackGroups.get(groupIndex)
                for (trackIndex in 0 until trackGroup.length) {
                    // No renderer is mapped to these groups, so every track in them is shown
                    // unselected, with support "NO".
                    val status = getTrackStatusString(false)
                    val formatSupport = getFormatSupportString(
                        RendererCapabilities.FORMAT_UNSUPPORTED_TYPE
                    )
                    Timber.tag(TAG)
                        .d("      %s Track:%s, %s, supported=%s", status, trackIndex,
                            Format.toLogString(trackGroup.getFormat(trackIndex)), formatSupport
                        )
                }
                Timber.tag(TAG).d("    ]")
            }
            Timber.tag(TAG).d("  ]")
        }
        Timber.tag(TAG).d("]")
    }

    /**
     * Prints each entry indented by two spaces between bracket lines.
     */
    override fun onMetadata(metadata: Metadata) {
        Timber.tag(TAG).d("onMetadata [")
        printMetadata(metadata, "  ")
        Timber.tag(TAG).d("]")
    }

    override fun onAudioEnabled(counters: DecoderCounters) {
        propagator.propagateEventState(AudioEnabledEvent())
        Timber.tag(TAG).d("audioEnabled [$sessionTimeString]")
    }

    /**
     * Only the fact of a change is propagated; the new session id appears in the log but not in
     * the AudioSessionIdChanged event.
     */
    override fun onAudioSessionId(audioSessionId: Int) {
        propagator.propagateEventState(AudioSessionIdChanged())
        Timber.tag(TAG).d("audioSessionId [$audioSessionId]")
    }

    override fun onAudioDecoderInitialized(
        decoderName: String,
        elapsedRealtimeMs: Long,
        initializationDurationMs: Long
    ) {
        propagator.propagateEventState(AudioDecoderInitialized())
        Timber.tag(TAG).d("audioDecoderInitialized [$sessionTimeString, $decoderName]")
    }

    override fun onAudioInputFormatChanged(format: Format) {
        propagator.propagateEventState(AudioInputFormatChanged())
        Timber.tag(TAG).d(
            "audioFormatChanged [%s, %s]", sessionTimeString,
            Format.toLogString(format)
        )
    }

    /**
     * Logged only, never propagated: the buffer size, the buffer duration in ms and the ms since
     * the last feed appear under the short labels i, l and l1.
     */
    override fun onAudioSinkUnderrun(
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
        Timber.tag(TAG).d(
            "onAudioSinkUnderrun [i: $bufferSize l: $bufferSizeMs"
                    + " l1: $elapsedSinceLastFeedMs]"
        )
    }

    override fun onAudioDisabled(counters: DecoderCounters) {
        propagator.propagateEventState(AudioDisabled())
        Timber.tag(TAG).d("audioDisabled [$sessionTimeString]")
    }

    override fun onVideoEnabled(counters: DecoderCounters) {
        propagator.propagateEventState(VideoEnabled())
        Timber.tag(TAG).d("videoEnabled [$sessionTimeString]")
    }

    override fun onVideoDecoderInitialized(
        decoderName: String,
        elapsedRealtimeMs: Long,
        initializationDurationMs: Long
    ) {
        propagator.propagateEventState(VideoDecoderInitialized())
        Timber.tag(TAG).d("videoDecoderInitialized [$sessionTimeString, $decoderName]")
    }

    /**
     * Unlike the audio version, the propagated video event carries the new Format.
     */
    override fun onVideoInputFormatChanged(format: Format) {
        propagator.propagateEventState(VideoInputFormatChanged(format))
        Timber.tag(TAG).d(
            "videoFormatChanged [%s, %s]", sessionTimeString,
            Format.toLogString(format)
        )
    }

    override fun onVideoDisabled(counters: DecoderCounters) {
        propagator.propagateEventState(VideoDisabled())
        Timber.tag(TAG).d("videoDisabled [$sessionTimeString]")
    }

    /**
     * Both the dropped-frame count and the elapsed time reported with it go into the event, but
     * only the count is logged.
     */
    override fun onDroppedFrames(
        count: Int,
        elapsed: Long
    ) {
        val droppedFramesEvent = FramesDroppedEvent()
        droppedFramesEvent.frameCount = count
        droppedFramesEvent.elapsed = elapsed
        propagator.propagateEventState(droppedFramesEvent)
        Timber.tag(TAG).d("droppedFrames [$sessionTimeString, $count]")
    }

    /**
     * Propagated without a log line; all four values are copied into the event as given.
     */
    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        val videoSizeEvent = VideoSizeChangedEvent()
        videoSizeEvent.width = width
        videoSizeEvent.height = height
        videoSizeEvent.unappliedRotationDegrees = unappliedRotationDegrees
        videoSizeEvent.pixelWidthHeightRatio = pixelWidthHeightRatio
        propagator.propagateEventState(videoSizeEvent)
    }

    /**
     * The first rendered frame is neither logged nor propagated.
     */
    override fun onRenderedFirstFrame(surface: Surface?) {
    }

    // AnalyticsListener & DefaultDrmSessionEventListener methods
    override fun onDrmSessionManagerError(e: Exception) {
        // The DRM failure becomes a DrmSessionManagerError carrying the exception's message, which
        // may be null, and is logged with its stack trace as an internal error.
        propagator.propagateErrorState(DrmSessionManagerError(e.message), e)
        printInternalError("drmSessionManagerError", e)
    }

    override fun onDrmKeysRestored() {
        Timber.tag(TAG).d("drmKeysRestored [$sessionTimeString]")
    }

    override fun onDrmKeysRemoved() {
        Timber.tag(TAG).d("drmKeysRemoved [$sessionTimeString]")
    }

    /**
     * Of the three DRM key callbacks, only loading is propagated; restoring and removal are only
     * logged.
     */
    override fun onDrmKeysLoaded() {
        propagator.propagateEventState(DrmKeysLoadedEvent())
        Timber.tag(TAG).d("drmKeysLoaded [$sessionTimeString]")
    }

    override fun onMediaPeriodCreated(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // Not logged.
    }

    override fun onMediaPeriodReleased(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // Not logged.
    }

    override fun onReadingStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // Not logged.
    }

    /**
     * Carries only the media time range of the load; windowIndex, the period id and loadEventInfo
     * are not used, and nothing is logged.
     */
    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        val loadingStartedEvent = LoadingStartedEvent()
        loadingStartedEvent.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        loadingStartedEvent.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        propagator.propagateEventState(loadingStartedEvent)
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // Copies the byte count, media time range, completion time and load duration from the two
        // info objects into the event; nothing is logged.
        val loadingCompletedEvent = LoadingCompletedEvent()
        loadingCompletedEvent.bytesLoaded = loadEventInfo.bytesLoaded
        loadingCompletedEvent.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        loadingCompletedEvent.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        loadingCompletedEvent.elapsedRealtimeMs = loadEventInfo.elapsedRealtimeMs
        loadingCompletedEvent.loadDurationMs = loadEventInfo.loadDurationMs
        propagator.propagateEventState(loadingCompletedEvent)
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // Only the byte count is set, and the event is logged through its toString instead of
        // being propagated.
        val loadingCanceledEvent = LoadingCanceledEvent()
        loadingCanceledEvent.bytesLoaded = loadEventInfo.bytesLoaded
        Timber.tag(TAG).d(loadingCanceledEvent.toString())
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: MediaSourceEventListener.LoadEventInfo,
        mediaLoadData: MediaSourceEventListener.MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // Every load error is propagated whatever the value of wasCanceled, then logged with its
        // stack trace as an internal error.
        val e = LoadingError(error.message)
        propagator.propagateErrorState(e, error)
        printInternalError("loadError", error)
    }

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        // Not logged.
        val upstreamDiscardedEvent = UpstreamDiscardedEvent()
        // The discarded media time range is passed on as an UpstreamDiscardedEvent.
        upstreamDiscardedEvent.mediaStartTimeMs = mediaLoadData.mediaStartTimeMs
        upstreamDiscardedEvent.mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
        propagator.propagateEventState(upstreamDiscardedEvent)
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaSourceEventListener.MediaLoadData
    ) {
        val downstreamFormatChangedEvent = DownstreamFormatChangedEvent()
        // mediaTimeMs takes the start time of the media in the new format, and trigger takes the
        // track selection reason constant as given.
        downstreamFormatChangedEvent.mediaTimeMs = mediaLoadData.mediaStartTimeMs
        downstreamFormatChangedEvent.trigger = mediaLoadData.trackSelectionReason
        // Video events carry the new format and audio events go out without one; for any other
        // track type, such as text, the event is built but not propagated.
        if (mediaLoadData.trackType == TRACK_TYPE_VIDEO) {
            downstreamFormatChangedEvent.format = mediaLoadData.trackFormat
            propagator.propagateEventState(downstreamFormatChangedEvent)
        }else if(mediaLoadData.trackType == TRACK_TYPE_AUDIO){
            propagator.propagateEventState(downstreamFormatChangedEvent)
        }
    }

    // Internal methods.
    private fun printInternalError(
        type: String,
        e: Exception?
    ) {
        // Internal errors go to Timber's error level with the throwable attached, labelled by
        // session time and a short type name.
        Timber.tag(TAG).e(e, "internalError [$sessionTimeString, $type]")
    }

    /**
     * Writes one log line per metadata entry, each starting with prefix for indentation. The
     * checks for specific ID3 frame classes must stay before the generic Id3Frame branch: those
     * classes extend Id3Frame, so moving the generic branch up would print only their ids. Entries
     * that are neither ID3 frames nor EventMessage are skipped without a line.
     */
    fun printMetadata(
        metadata: Metadata,
        prefix: String
    ) {
        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)
            if (entry is TextInformationFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format("%s: value=%s", entry.id, entry.value)
                )
            } else if (entry is UrlLinkFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format("%s: url=%s", entry.id, entry.url)
                )
            } else if (entry is PrivFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format("%s: owner=%s", entry.id, entry.owner)
                )
            } else if (entry is GeobFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format(
                        "%s: mimeType=%s, filename=%s, description=%s",
                        entry.id, entry.mimeType, entry.filename,
                        entry.description
                    )
                )
            } else if (entry is ApicFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format(
                        "%s: mimeType=%s, description=%s", entry.id,
                        entry.mimeType, entry.description
                    )
                )
            } else if (entry is CommentFrame) {
                Timber.tag(TAG).d(
                    "%s%s", prefix,
                    String.format(
                        "%s: language=%s, description=%s",
                        entry.id, entry.language, entry.description
                    )
                )
            } else if (entry is Id3Frame) {
                // Fallback for any other ID3 frame type: only its frame id is printed.
                Timber.tag(TAG).d("%s%s", prefix, String.format("%s", entry.id))
            } else if (entry is EventMessage) {
                // The EMSG id is formatted with %d, so it has to stay an integral type, or
                // String.format throws.
                Timber.tag(TAG).d(
                    "%s%s",
                    prefix, String.format(
                        "EMSG: scheme=%s, id=%d, value=%s", entry.schemeIdUri,
                        entry.id, entry.value
                    )
                )
            }
        }
    }

    /**
     * Constants and the time formatter shared by all instances; TIME_FORMAT is set up once in
     * init, before any getTimeString call can use it.
     */
    companion object {
        private var TAG = "EventLogger"
        private var MAX_TIMELINE_ITEM_LINES = 3
        private val TIME_FORMAT: NumberFormat
        private val TRACK_TYPE_AUDIO = C.TRACK_TYPE_AUDIO
        private var TRACK_TYPE_VIDEO = C.TRACK_TYPE_VIDEO

        init {
            EventLogger.TAG = "EventLogger"
            EventLogger.MAX_TIMELINE_ITEM_LINES = 3
            EventLogger.TRACK_TYPE_VIDEO = C.TRACK_TYPE_VIDEO
            // Locale.US fixes '.' as the decimal separator. With exactly two fraction digits and
            // no grouping, 1234567 ms prints as "1234.57" and not "1,234.567".
            TIME_FORMAT = NumberFormat.getInstance(Locale.US)
            EventLogger.TIME_FORMAT.minimumFractionDigits = 2
            EventLogger.TIME_FORMAT.maximumFractionDigits = 2
            EventLogger.TIME_FORMAT.isGroupingUsed = false
        }

        // Static utility methods.
        private fun getTimeString(timeMs: Long): String {
            // Divides by 1000 as a float, so the result is in seconds, rounded to two decimals by
            // TIME_FORMAT. C.TIME_UNSET, ExoPlayer's marker for an unknown time, prints as "?".
            return if (timeMs == C.TIME_UNSET) "?" else TIME_FORMAT.format((timeMs / 1000f).toDouble())
        }

        private fun getStateString(state: Int): String {
            return when (state) {
                Player.STATE_BUFFERING ->
                    "B"

                Player.STATE_ENDED ->
                    "E"

                Player.STATE_IDLE ->
                    "I"

                Player.STATE_READY ->
                    "R"

                else ->
                    "?"

            }
        }

        private fun getFormatSupportString(formatSupport: Int): String {
            return when (formatSupport) {
                RendererCapabilities.FORMAT_HANDLED ->
                    "YES"

                RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES ->
                    "NO_EXCEEDS_CAPABILITIES"

                RendererCapabilities.FORMAT_UNSUPPORTED_SUBTYPE ->
                    "NO_UNSUPPORTED_TYPE"


                RendererCapabilities.FORMAT_UNSUPPORTED_TYPE ->
                    "NO"

                else ->
                    "?"
            }
        }

        /**
         * Adaptive switching needs at least two tracks to switch between, so single-track and
         * empty groups print "N/A" whatever the renderer reports.
         */
        private fun getAdaptiveSupportString(trackCount: Int, adaptiveSupport: Int): String {
            if (trackCount < 2) {
                return "N/A"
            }
            return when (adaptiveSupport) {
                RendererCapabilities.ADAPTIVE_NOT_SEAMLESS ->
                    "YES_NOT_SEAMLESS"

                RendererCapabilities.ADAPTIVE_NOT_SUPPORTED ->
                    "NO"

                RendererCapabilities.ADAPTIVE_SEAMLESS ->
                    "YES"

                else ->
                    "?"
            }
        }

        /**
         * Compares groups by reference (===), so an equal but distinct TrackGroup does not count
         * as selected; indexOf returns C.INDEX_UNSET when the selection lacks the track.
         */
        private fun getTrackStatusString(selection: TrackSelection?, group: TrackGroup, trackIndex: Int): String {
            return getTrackStatusString(selection != null && selection.trackGroup === group
                    && selection.indexOf(trackIndex) != C.INDEX_UNSET)

        }

        private fun getTrackStatusString(enabled: Boolean): String {
            return if (enabled) "[X]" else "[ ]"
        }
    }
}
