/*
 * Runs an in-stream ad sequence as a state machine that switches one video player between content
 * and ad playback. The public playWhenReady and the internal latestPlaybackState setters turn
 * changes into SequencerEvents, and every event assignment goes through processEvent, which
 * dispatches by the current SequencerState. A repeating check job polls the content position on
 * the main thread, fires RequestAdLoading when an ad slot matches, and detects seeks so the slot
 * list can be rebuilt by the player delegate. The check job, the events and the previous position
 * and duration used for seek detection are each guarded by their own Mutex. Ad loading goes
 * through SxAdSlotController, while SequencerDelegate carries the time-update loop, the
 * keep-screen-on flag and the event type reported for ads.
 */
package tv.spotx.smartclientandroid.lib

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerEvent
import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerEvent.*
import tv.spotx.smartclientandroid.lib.dto.sequencer.SequencerState
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerAdSlot
import tv.spotx.smartclientandroid.lib.dto.sequencer.SxSequencerPlaybackState
import tv.spotx.smartclientandroid.lib.instream.SequencerDelegate
import tv.spotx.smartclientandroid.lib.instream.SxInstreamPlayerDelegate
import tv.spotx.smartclientandroid.lib.utils.Constants
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute

/**
 * Owns the sequence for one player and one list of ad slots; release must be called when the
 * sequencer is no longer used so that both delegates are released too.
 */
class SxSequencer(private val playerDelegate: SxInstreamPlayerDelegate,
                  videoSurfaceView: View,
                  overlayContainer: ViewGroup,
                  adSlots: List<SxSequencerAdSlot>,
                  config: SxConfiguration = SxConfiguration.INSTREAM) : DefaultCoroutineScopeContext("SxSequencer") {

    /**
     * A mutable copy of the slots passed in, so removing played or skipped slots never changes the
     * caller's list; it is replaced as a whole after a seek.
     */
    private var adSlots = adSlots.toMutableList()

    /**
     * Built before adSlotController because the controller is created from this delegate.
     */
    internal var sequencerDelegate: SequencerDelegate =
            SequencerDelegate(this, playerDelegate, videoSurfaceView, overlayContainer)
    internal var adSlotController: SxAdSlotController = SxAdSlotController.create(
            sequencerDelegate,
            videoSurfaceView.context,
            config)

    private var checkJobInternal: Job? = null
    private val checkJobMutex = Mutex()
    /**
     * True exactly while a polling job is stored; setting it only starts or cancels a job when the
     * value actually changes.
     */
    private var checkJobActive
        get() = checkJobInternal != null
        set(value) {
            execute(mutex = checkJobMutex) {
                // The test and the start or stop both sit in the block run with checkJobMutex, so
                // repeated true values do not start a second polling job.
                if (value && !checkJobActive) {
                    Log.i("enabling checkJob")
                    // Each tick runs checkAdSlots on the main thread at the sequencer check
                    // interval until the job is cancelled.
                    checkJobInternal = execute(interval = Constants.SEQUENCER_CHECK_INTERVAL, runOnMain = true) {
                        checkAdSlots()
                    }
                } else if (!value && checkJobActive) {
                    Log.i("disabling checkJob")
                    // Cancelling and clearing the reference together keeps the getter in line with
                    // whether a job is running.
                    checkJobInternal?.cancel()
                    checkJobInternal = null
                }
            }.asUnit()
        }

    private val position: Long
        get() = playerDelegate.currentVideoPosition?.coerceAtLeast(0) ?: 0
    internal var previousPosition: Long = 0
    private val duration: Long
        get() = playerDelegate.currentVideoDuration?.takeIf { it > 0 } ?: -1
    /**
     * Starts at -1, the same value the duration getter gives when nothing is known, so the first
     * comparison in processPossibleContentVideoSeek can match.
     */
    internal var previousDuration: Long = -1
    internal var previousDataMutex: Mutex = Mutex()

    var playWhenReady = false
        set(value) {
            // The field is stored before the event is raised so that onPlaybackStateChanged
            // already sees the new value.
            field = value
            event = PlayWhenReadyChanged(value)
            sequencerDelegate.keepScreenOn = value
        }
    internal var latestPlaybackState: SxSequencerPlaybackState = SxSequencerPlaybackState.NONE
        set(value) {
            // Stored before the event so that onError and onAdFinishedPlayback can read the latest
            // playback state when they choose which content state to return to.
            field = value
            event = PlaybackStateChanged(value)
        }

    /**
     * States left during the current sequence; used to tell whether content was already shown,
     * that is whether a failing ad is a mid-roll or a pre-roll.
     */
    private val recentStates: MutableList<SequencerState> = mutableListOf()
    internal var state: SequencerState = SequencerState.Inactive
        set(value) {
            Log.d("setting state to $value (was $state)")
            // Records the outgoing state, not the new one. The list is cleared when a sequence
            // starts, so the contains checks see the states of the current sequence.
            recentStates.add(state)
            field = value
        }
    internal var event: SequencerEvent? = null
        set(value) {
            // use a mutex to prevent weird timing issues on state changes;
            // e.g. seeking to ~ the end of a video will immediately trigger
            // the 'ended' event, but this can occur before we have had sufficient
            // time to clean up things like the time update loop, according to the UI thread
            execute(mutex = eventMutex) {
                // An event equal to the current one is dropped, so setting the same event twice in
                // a row processes it only once; the field is written after processing, so handlers
                // still read the previous event.
                value?.takeIf { it != field }?.let { newEvent -> processEvent(newEvent)}
                field = value
            }.asUnit()
        }
    private val eventMutex = Mutex()

    override fun release() {
        // The scope's own release runs first, then the two delegates are released.
        super.release()
        sequencerDelegate.release()
        adSlotController.release()
    }

    /**
     * Each handler checks the current state and either changes it or only logs the event as
     * unsuitable, so an event arriving in an unexpected state has no other effect.
     */
    private suspend fun processEvent(newEvent: SequencerEvent) {
        Log.d("new sequencer event: $newEvent; currentState=$state; prevEvent=$event")

        when (newEvent) {
            is PlayWhenReadyChanged -> onPlayWhenReadyChanged(newEvent)
            is RequestAdLoading -> onRequestAdLoading(newEvent)
            is AdClipRequested -> onAdClipRequested(newEvent)
            is AdFinishedPlayback -> onAdFinishedPlayback(newEvent)
            is RequestContentLoading -> onRequestContentLoading(newEvent)
            is ContentFinishedPlayback -> onContentFinishedPlayback(newEvent)
            is PlaybackStateChanged -> onPlaybackStateChanged(newEvent)
            is ErrorEvent -> onError(newEvent)
        }
    }

    private suspend fun onPlayWhenReadyChanged(playWhenReadyChanged: PlayWhenReadyChanged) {
        // Only an inactive sequencer starts or stops polling here; in any other state the flag is
        // passed on to the player, and the call waits for that main-thread work to finish.
        when (state) {
            SequencerState.Inactive -> {
                if (playWhenReadyChanged.play) {
                    // A new sequence starts without the states of an earlier one.
                    recentStates.clear()
                    state = SequencerState.Initializing
                }
                // Turning play off while inactive also stops any polling that was started.
                checkJobActive = playWhenReadyChanged.play
            } else -> {
                execute(runOnMain = true) {
                    playerDelegate.setPlaybackActive(playWhenReadyChanged.play)
                }.join()
            }
        }

    }

    /**
     * Allowed only while initializing or showing content, whether playing or paused.
     */
    private suspend fun onRequestAdLoading(newEvent: RequestAdLoading) {
        when (state) {
            SequencerState.Initializing, SequencerState.ShowingContent, SequencerState.ShowingContentPaused -> {
                // Polling stops first so that no second slot can trigger while this ad tag is
                // loading.
                checkJobActive = false

                execute(runOnMain = true) {
                    adSlotController.loadAd(
                            newEvent.adSlot.adTag,
                            autoPlay = true,
                            opener = newEvent.adSlot.opener,
                            closer = newEvent.adSlot.closer,
                            bumper = newEvent.adSlot.bumper)
                }.join()
                // The state moves to ProcessAdTag only after the load call on the main thread has
                // finished, because join waits for it.
                state = SequencerState.ProcessAdTag
            } else -> logUnhandledEvent(newEvent)
        }
    }

    /**
     * A clip request from ProcessAdTag or from a running ad moves the sequencer to LoadingAd;
     * other states only log it.
     */
    private fun onAdClipRequested(newEvent: AdClipRequested) {
        when (state) {
            SequencerState.ProcessAdTag, SequencerState.ShowingAd -> {
                state = SequencerState.LoadingAd
            } else -> logUnhandledEvent(newEvent)
        }
    }

    private fun onAdFinishedPlayback(newEvent: SequencerEvent) {
        when (state) {
            SequencerState.ShowingAd, SequencerState.ShowingAdPaused, SequencerState.LoadingAd -> {
                // A finished ad stops the ad time updates and then asks for content.
                sequencerDelegate.timeUpdateDispatcher.setActive(false)
                event = RequestContentLoading
            }
            // A failed ad ends here in one of two ways: if content was shown before, playback
            // returns to content, playing or paused as last reported, and polling restarts;
            // otherwise the state becomes ShowingAd so that RequestContentLoading is accepted.
            SequencerState.AdLoadingFailed -> {
                if (recentStates.contains(SequencerState.ShowingContent)) {
                    state = if (latestPlaybackState == SxSequencerPlaybackState.PLAY) {
                        SequencerState.ShowingContent
                    } else {
                        SequencerState.ShowingContentPaused
                    }
                    checkJobActive = true
                } else {
                    state = SequencerState.ShowingAd
                    event = RequestContentLoading
                }
            }
            else -> logUnhandledEvent(newEvent)
        }
    }

    /**
     * Accepted from every ad-related state, from Initializing and from LoadingContent, so content
     * can be requested again while it is still loading.
     */
    private suspend fun onRequestContentLoading(newEvent: SequencerEvent) {
        when (state) {
            SequencerState.Initializing, SequencerState.ShowingAd, SequencerState.ShowingAdPaused,
                SequencerState.LoadingAd, SequencerState.LoadingContent, SequencerState.AdLoadingFailed -> {
                val showContentPlayerJob = execute(runOnMain = true) {
                    playerDelegate.showContent()
                    sequencerDelegate.onContentRequested()
                }
                // Waits until the player shows content and the delegate is told, so LoadingContent
                // is only set after that main-thread work.
                showContentPlayerJob.join()
                state = SequencerState.LoadingContent
            } else -> logUnhandledEvent(newEvent)
        }
    }

    private suspend fun onPlaybackStateChanged(newEvent: PlaybackStateChanged) {
        // While play is off, any report other than PAUSE or PLAY stops playback and is otherwise
        // ignored, without a state change.
        if (!playWhenReady && newEvent.type !in  listOf(SxSequencerPlaybackState.PAUSE, SxSequencerPlaybackState.PLAY)) {
            playerDelegate.setPlaybackActive(false)
            return
        }

        // Every state report that passes the check above updates the buffering flag, whatever the
        // current state is.
        sequencerDelegate.isBuffering = newEvent.type == SxSequencerPlaybackState.BUFFERING

        when (state) {
            SequencerState.ProcessAdTag -> {
                when (newEvent.type) {
                    // An END report during ad tag processing is ignored on purpose instead of
                    // being logged.
                    SxSequencerPlaybackState.END -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            SequencerState.LoadingContent -> {
                when (newEvent.type) {
                    // Content counts as shown only when the player reports PLAY; polling for ad
                    // slots restarts at that point.
                    SxSequencerPlaybackState.PLAY -> {
                        checkJobActive = true
                        state = SequencerState.ShowingContent
                    }
                    SxSequencerPlaybackState.PAUSE -> {
                        checkJobActive = false
                        state = SequencerState.ShowingContentPaused
                    }
                    SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.NONE -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            SequencerState.ShowingContent -> {
                when (newEvent.type) {
                    SxSequencerPlaybackState.PAUSE -> {
                        checkJobActive = false
                        state = SequencerState.ShowingContentPaused}
                    // The end of content is passed on as ContentFinishedPlayback, which ends the
                    // sequence.
                    SxSequencerPlaybackState.END -> event = ContentFinishedPlayback
                    SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.NONE -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            SequencerState.ShowingContentPaused -> {
                when (newEvent.type) {
                    SxSequencerPlaybackState.PLAY -> {
                        checkJobActive = true
                        state = SequencerState.ShowingContent
                    }
                    SxSequencerPlaybackState.END -> event = ContentFinishedPlayback
                    SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.NONE -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            SequencerState.LoadingAd -> {
                when (newEvent.type) {
                    // The first PLAY of an ad clip starts click-through listening and the time
                    // update loop, and marks the ad as showing.
                    SxSequencerPlaybackState.PLAY -> {
                        sequencerDelegate.clickThroughListeningRequested = true
                        // does this belong here or in adstarted?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PLAY
                        sequencerDelegate.timeUpdateDispatcher.setActive(true)
                        state = SequencerState.ShowingAd
                    }
                    SxSequencerPlaybackState.PAUSE -> {
                        // does this belong here or in adpaused?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PAUSE
                        sequencerDelegate.timeUpdateDispatcher.setActive(false)
                        state = SequencerState.ShowingAdPaused
                    }
                    SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.NONE -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            SequencerState.AdLoadingFailed -> {
                when (newEvent.type) {
                    // After a failed ad load a PLAY report still starts the ad reporting, but the
                    // state stays AdLoadingFailed.
                    SxSequencerPlaybackState.PLAY -> {
                        sequencerDelegate.clickThroughListeningRequested = true
                        // does this belong here or in adstarted?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PLAY
                        sequencerDelegate.timeUpdateDispatcher.setActive(true)
                    }
                    SxSequencerPlaybackState.PAUSE -> {
                        // does this belong here or in adpaused?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PAUSE
                        sequencerDelegate.timeUpdateDispatcher.setActive(false)
                        state = SequencerState.ShowingAdPaused
                    }
                    SxSequencerPlaybackState.END -> {
                        sequencerDelegate.clickThroughListeningRequested = false
                        // Waits for the time update loop to stop before the ENDED event type is
                        // set.
                        sequencerDelegate.timeUpdateDispatcher.setActive(false).join()
                        sequencerDelegate.eventType = SxEventType.ENDED
                    }
                    else -> {}
                }
            }
            SequencerState.ShowingAd -> {
                when (newEvent.type) {
                    SxSequencerPlaybackState.PLAY -> {
                        sequencerDelegate.clickThroughListeningRequested = true
                        // does this belong here or in adstarted?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PLAY
                        sequencerDelegate.timeUpdateDispatcher.setActive(true)
                    }
                    SxSequencerPlaybackState.PAUSE -> {
                        // does this belong here or in adpaused?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PAUSE
                        sequencerDelegate.timeUpdateDispatcher.setActive(false)
                        state = SequencerState.ShowingAdPaused
                    }
                    SxSequencerPlaybackState.END -> {
                        sequencerDelegate.clickThroughListeningRequested = false
                        // wait for the time update loop to stop before reporting the end
                        sequencerDelegate.timeUpdateDispatcher.setActive(false).join()

                        sequencerDelegate.eventType = SxEventType.ENDED
                    }
                    else -> {}
                }
            }
            SequencerState.ShowingAdPaused -> {
                when (newEvent.type) {
                    // Resuming a paused ad does not turn click-through listening back on; it was
                    // left on when the ad first started.
                    SxSequencerPlaybackState.PLAY -> {
                        // does this belong here or in adstarted?
                        sequencerDelegate.eventType = SxEventType.PLAYER_PLAY
                        sequencerDelegate.timeUpdateDispatcher.setActive(true)
                        state = SequencerState.ShowingAd
                    }
                    SxSequencerPlaybackState.BUFFERING -> {}
                    SxSequencerPlaybackState.NONE -> {}
                    else -> logUnhandledEvent(newEvent)
                }
            }
            else -> logUnhandledEvent(newEvent)
        }

    }

    private suspend fun onContentFinishedPlayback(newEvent: SequencerEvent) {
        when (state) {
            // The sequence ends from ad tag processing or from any content state; polling stops
            // and the state becomes Inactive before the player is told on the main thread.
            SequencerState.ProcessAdTag, SequencerState.LoadingContent, SequencerState.ShowingContent, SequencerState.ShowingContentPaused -> {
                checkJobActive = false
                state = SequencerState.Inactive
                execute(runOnMain = true) {
                    Log.i("sequence finished")
                    playerDelegate.sequenceFinished()
                    sequencerDelegate.keepScreenOn = false
                }.join()
            }
            else -> logUnhandledEvent(newEvent)
        }
    }

    private fun onError(newEvent: ErrorEvent) {
        when (state) {
            // An error while processing the ad tag restarts polling and returns to what was
            // playing before the ad.
            SequencerState.ProcessAdTag -> {
                sequencerDelegate.timeUpdateDispatcher.setActive(false)
                checkJobActive = true
                // check if stack contains show content; if so, show content
                // if it doesn't, load next content

                if (recentStates.contains(SequencerState.ShowingContent)) {
                    // The return state follows the last playback state: PLAY gives ShowingContent,
                    // PAUSE gives ShowingContentPaused, END keeps the current state and ends the
                    // sequence, and any other state gives LoadingContent.
                    state = when (latestPlaybackState) {
                        SxSequencerPlaybackState.PLAY -> {
                            SequencerState.ShowingContent
                        }
                        SxSequencerPlaybackState.PAUSE -> {
                            SequencerState.ShowingContentPaused
                        }
                        SxSequencerPlaybackState.END -> {
                            event = ContentFinishedPlayback
                            state
                        }
                        else -> {
                            SequencerState.LoadingContent
                        }
                    }
                } else {
                    // Without earlier content the error counts as a failed pre-roll, and content
                    // is requested directly.
                    state = SequencerState.AdLoadingFailed
                    event = RequestContentLoading
                }
            }
            // An error while a clip loads stops the time updates, marks the ad as failed and
            // requests content.
            SequencerState.LoadingAd -> {
                sequencerDelegate.timeUpdateDispatcher.setActive(false)
                state = SequencerState.AdLoadingFailed
                event = RequestContentLoading
            }
            else -> logUnhandledEvent(newEvent)
        }
    }

    private fun logUnhandledEvent(value: SequencerEvent) {
        Log.i("Event ($value) not suitable for current state ($state)")
    }

    /**
     * Runs on each tick of the check job but acts only while initializing or showing content; in
     * every other state it returns at once.
     */
    private suspend fun checkAdSlots() {
        Log.v("position=$position; currentDuration=$duration; state=$state")

        when (state) {
            SequencerState.Initializing, SequencerState.ShowingContent -> {}
            else -> return
        }

        processPossibleContentVideoSeek()

        // Only the first matching slot is taken; it is removed before the event so that the next
        // tick cannot request it again.
        adSlots.firstOrNull { it.position.match(position = position, duration = duration) }
                ?.let {
                    adSlots.remove(it)
                    event = RequestAdLoading(it)
                    return
                }

        // no ad slot is due and no content duration is known yet; request the content
        if (state == SequencerState.Initializing && duration == -1L) {
            event = RequestContentLoading
        }
    }

    /**
     * Remembers the position and duration of each tick while content plays, so the next tick can
     * tell normal playback from a jump.
     */
    private suspend fun processPossibleContentVideoSeek() {
        previousDataMutex.withLock {
            when (state) {
                SequencerState.ShowingContent -> {
                    // if duration hasn't changed and there's an anomaly in the
                    // position, we seeked to and from an area with ad slots
                    if (duration == previousDuration &&
                            !(previousPosition <= position && previousPosition + Constants.SEQUENCER_CHECK_INTERVAL * 2 >= position)) {
                        processSeekOfContentVideo()
                    }
                    // Kept on at every tick while content plays.
                    sequencerDelegate.keepScreenOn = true
                    /* update data */
                    previousDuration = duration
                    previousPosition = position
                }
                else -> {}
            }
        }
    }

    private suspend fun processSeekOfContentVideo() {
        val removedAdSlots = mutableListOf<SxSequencerAdSlot>()
        // remove ad slots matching the current location...
        adSlots.removeAll {
            // Slots matching the position reached by the seek are removed from the list and
            // collected.
            val isBehind = it.position.match(position, duration)
            if (isBehind) {
                removedAdSlots.add(it)
                Log.d("removing $it after seek")
            }
            isBehind
        }
        Log.i("removed ${removedAdSlots.size} ad slot(s) after seek")

        // The player delegate gets the remaining and the removed slots, and its result becomes the
        // new slot list.
        adSlots = playerDelegate.onContentVideoSought(adSlots, removedAdSlots).toMutableList()
    }

    /**
     * Only stores the exception on the delegate as its latest error; no event is raised and the
     * state does not change.
     */
    fun reportPlaybackException(error: Exception) {
        sequencerDelegate.latestError = error
    }
}
