/*
 * Coordinates ad playback state across the core command dispatcher, an overlay of playback
 * controls, a media volume controller and OMID measurement calls. Ad info events assigned to
 * adInfo drive overlay visibility, skip handling, OMID setup and slot completion, and are appended
 * to recentAdInfo, whose history also yields the position and duration the overlay shows. config,
 * separatorClips and coreCommandDispatcher are lateinit, so they must be set before adInfo,
 * eventType, onAdRequested or the lazy overlay is first used. Click-through becomes active only
 * when the request flag and the dispatcher's report are both true, and release tears down the
 * dispatchers, audio controller and view references.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import kotlinx.coroutines.Dispatchers
import tv.spotx.smartclientandroid.lib.SxAdSlotController
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoEventType
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxEventType
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.utils.CustomCoroutineScope
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.MediaVolumeController
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.keepScreenOn
import tv.spotx.smartclientandroid.lib.utils.notNull
import tv.spotx.smartclientandroid.lib.utils.onClick

/**
 * This class serves as an ancestor for different flavors of delegates working with internal processing of the SDK calls forwarding them to [tv.spotx.smartclientandroid.lib.SxAdSlotController]'s listeners.
 *
 * @property keepScreenOn keeps the screen on through the context of the overlay container
 */
@Suppress("unused", "UNNECESSARY_SAFE_CALL")
internal abstract class SxAdSlotDelegate(
    surfaceView: View,
    overlayContainer: ViewGroup,
    var adInfoListener: (suspend (SxAdInfo) -> Unit)? = null,
    private var _videoSurfaceView: View? = surfaceView,
    var _overlayContainer: ViewGroup? = overlayContainer,
    private val runOnMain: Boolean = true
) : OmidControllerWrapper by OmidController,
    CustomCoroutineScope by DefaultCoroutineScopeContext(
        SxAdSlotDelegate::class.java.simpleName,
        if (runOnMain) Dispatchers.Main else Dispatchers.Default,
    ) {

    /**
     * Position is added to totalPreviousCommercialsDuration, which is seconds times 1000, so these
     * values are treated in that same unit.
     */
    abstract val currentDuration: Long
    abstract val currentPosition: Long
    abstract var play: Boolean

    internal lateinit var config: SxConfiguration
    internal lateinit var separatorClips: List<Uri>
    internal lateinit var coreCommandDispatcher: CoreCommandDispatcher
    internal var clickThroughListener: (() -> Unit)? = null
    /**
     * Reacts only to real transitions, recomputing whether the overlay accepts click-through taps.
     */
    private var hasClickThrough = false
        set(value) {
            if (field != value) {
                Log.d("hasClickThrough from $field to $value")
                field = value
                handleClickThroughRequest()
            }
        }
    open var ignoreNextPlayChange = false
    /**
     * Paired with hasClickThrough: both must be true for click-through to be enabled.
     */
    internal var clickThroughListeningRequested = false
        set(value) {
            if (field != value) {
                Log.d("clickThroughListeningRequested from $field to $value")
                field = value
                handleClickThroughRequest()
            }
        }
    /**
     * Setting true reports an OMID skip on every assignment, even when already true, while the
     * skip button is hidden only when the value changes.
     */
    internal open var wasSkipped: Boolean = false
        set(value) {
            if (value) omidAdSkipped()
            if (value != field) {
                adOverlayContainer.skipVisible = false
                field = value
            }
        }
    /**
     * OMID hears about buffering only on transitions, not on repeated assignments.
     */
    var isBuffering: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                omidBufferingStateChanged(value)
            }
        }
    protected open var recentAdInfo = arrayListOf<SxAdInfo>()
    /**
     * Applied through the overlay's context, so after release clears _overlayContainer this setter
     * only stores the flag.
     */
    open var keepScreenOn = false
        set(value) {
            _overlayContainer?.context?.keepScreenOn(value)
            field = value
        }
    internal var initialAdRequestComing = true
    /**
     * Any assignment, including null, switches eventType to ERROR and so pushes ERROR to the
     * dispatcher.
     */
    internal open var latestError: Exception? = null
        set(value) {
            field = value
            eventType = SxEventType.ERROR
        }
    abstract suspend fun applyLayoutConfiguration(context: Context, configuration: SxLayoutConfiguration)
    internal open suspend fun onAdRequested(url: String) {
        // The configured initial mute is applied only on the first ad request, so later user mute
        // changes survive subsequent requests.
        if (initialAdRequestComing) {
            mute = config.initialMuted
            initialAdRequestComing = false
        }
        clickThroughListeningRequested = true
        adOverlayContainer.isVisible = true
    }

    internal open fun onAdTagLoaded(usesAutoPlay: Boolean) {
    }

    /**
     * Invoked from the volume controller's callback, keeping the overlay mute icon in step and
     * reporting VOLUME_CHANGED.
     */
    protected open suspend fun onVolumeChanged() {
        adOverlayContainer.configureMuteState(mute)
        coreCommandDispatcher.eventType = SxEventType.VOLUME_CHANGED
    }

    protected open fun repeatAd() {
    }

    /**
     * Resets per-slot state on the main thread: stops playback, clears the event history that the
     * position math relies on, and disables time updates.
     */
    protected open fun onAdSlotComplete() = execute(runOnMain = true) {
        Log.i("onAdSlotComplete()")
        play = false
        recentAdInfo.clear()
        wasSkipped = false
        omidStop()
        timeUpdateDispatcher.setActive(false)
    }.asUnit()

    /**
     * Created on first access, which needs config; it uses the constructor's overlayContainer
     * context but attaches only if _overlayContainer has not been cleared.
     */
    protected val adOverlayContainer: SxAdOverlayContainer by lazy<SxAdOverlayContainer> {
        val context = overlayContainer.context
        SxAdOverlayContainer(
            context,
            config,
            toggleMute = {
                mute = !mute
                mute
            },
            onSkipButtonClicked = ::skipAd,
            onRepeatButtonClicked = ::repeatAd,
            position = { totalPreviousCommercialsDuration + currentPosition },
            duration = { totalCommercialsDuration }
        ).also { container ->
            _overlayContainer?.let { overlayContainer ->
                execute(runOnMain = true) {
                    overlayContainer.addView(container.root)
                }
            }
        }
    }
    /**
     * Takes the larger of the latest reported total (seconds) times 1000 and the current ad's
     * duration; e.g. a total of 30 and currentDuration 12000 give 30000.
     */
    private val totalCommercialsDuration: Long
        get() = maxOf(
            recentAdInfo.lastOrNull { it.totalCommercialsDuration != null }?.totalCommercialsDuration?.times(1000L) ?: 0L,
            currentDuration
        )

    /**
     * Sums durations of ads already done: a finished event adds its own duration, a skip adds the
     * duration of the last earlier playback-start event. For START 10, SKIPPED, START 15, FINISHED
     * 15 this yields 25, returned as 25000.
     */
    private val totalPreviousCommercialsDuration: Long
        get() {
            var duration = 0
            recentAdInfo.forEachIndexed { index, adInfo ->
                val skipped = adInfo.header?.type == SxAdInfoEventType.ON_AD_SKIPPED
                val finished = adInfo.header?.type == SxAdInfoEventType.ON_AD_PLAYBACK_FINISHED
                when {
                    skipped -> {
                        duration += recentAdInfo.subList(0, index)
                            .lastOrNull { it.header?.type == SxAdInfoEventType.ON_AD_PLAYBACK_START }?.duration ?: 0
                    }
                    finished -> {
                        duration += adInfo.duration ?: 0
                    }
                }
            }
            return duration.toLong() * 1000
        }

    /**
     * Stored in the dispatcher; ENDED stops time updates and, when the current event is slot
     * complete, finishes the slot.
     */
    internal open var eventType: SxEventType?
        get() = coreCommandDispatcher.eventType
        set(value) {
            coreCommandDispatcher.eventType = value
            if (value == SxEventType.ENDED) {
                timeUpdateDispatcher.setActive(false, false)
                if (adInfo?.header?.type == SxAdInfoEventType.ON_AD_SLOT_COMPLETE) onAdSlotComplete()
            }
        }
    internal val timeUpdateDispatcher = SxTimeUpdateDispatcher {
        coreCommandDispatcher
    }
    open var adInfo: SxAdInfo? = null
        set(value) {
            // Progress is shown only for variants that the configuration lists.
            val variant = value?.variant
            adOverlayContainer.progressVisible = config.variantsWithProgress.contains(variant)
            when (value?.header?.type) {
                SxAdInfoEventType.ON_AD_VERIFICATION_DETECTED -> {
                    notNull(_videoSurfaceView, _overlayContainer) { videoView, ovc ->
                        execute {
                            omidInitialize(coreCommandDispatcher, videoView, ovc, config)
                        }
                    }
                }
                SxAdInfoEventType.ON_AD_SKIPPABLE_STATE_CHANGE -> adOverlayContainer.skipVisible = true
                SxAdInfoEventType.ON_AD_SKIPPED -> {
                    // If slot completion already arrived earlier, a skip finishes the slot now
                    // instead of waiting for ENDED.
                    wasSkipped = true
                    if (recentAdInfo.any { it.header?.type == SxAdInfoEventType.ON_AD_SLOT_COMPLETE }) onAdSlotComplete()
                }
                SxAdInfoEventType.ON_AD_SLOT_COMPLETE -> {
                    // Completes only if playback already ended or was skipped; otherwise a later
                    // ENDED in the eventType setter completes it.
                    if (eventType == SxEventType.ENDED || wasSkipped) onAdSlotComplete()
                }
                else -> {}
            }
            // Recorded after the branches above, so their history checks see only earlier events.
            value?.let(recentAdInfo::add)
            field = value
            value?.let {
                // Click-through availability is re-queried for every non-null event before
                // listeners are told.
                execute {
                    hasClickThrough = coreCommandDispatcher.hasClickThrough()
                    adInfoListener?.invoke(it)
                }
            }
            // OMID receives the event type even when adInfo is cleared to null.
            omidNewEvent(value?.header?.type)
        }
    /**
     * Reads 0 while muted without altering the stored volume, so unmuting restores the previous
     * level.
     */
    open var volume: Float
        get() = if (mute) 0.0f else audioController.volume
        set(value) {
            audioController.volume = value
            omidVolumeChanged(value)
        }
    open var mute: Boolean
        get() = audioController.muted
        set(value) {
            audioController.muted = value
        }
    private val audioController = MediaVolumeController(overlayContainer.context) {
        onVolumeChanged()
    }

    abstract suspend fun seek(offset: Long)
    open suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean) {
        onAdRequested(url)
    }

    /**
     * Marshalled to the main thread because it changes view clickability and listeners.
     */
    private fun handleClickThroughRequest() = execute(runOnMain = true) {
        val active = clickThroughListeningRequested && hasClickThrough
        Log.i("handleClickThroughRequest() active=$active; clickThroughListener=$clickThroughListener")
        _overlayContainer?.apply {
            isClickable = active
        }
        if (active) {
            _overlayContainer.onClick {
                clickThroughListener?.invoke()
            }
        } else {
            _overlayContainer.onClick(null)
        }
    }

    @CallSuper
    override fun release() {
        super.release()
        omidRelease()
        coreCommandDispatcher.release()
        timeUpdateDispatcher.setActive(false)
        timeUpdateDispatcher.release()
        audioController.release()
        _overlayContainer = null
        _videoSurfaceView = null
    }

    /**
     * Only asks the core to skip; wasSkipped changes when the ON_AD_SKIPPED event arrives through
     * adInfo.
     */
    private fun skipAd() = execute {
        coreCommandDispatcher.skipCurrentAd()
    }

    open suspend fun onControllerAvailable(controller: SxAdSlotController) {
        // Layout is applied only while the overlay container is still held, so nothing happens
        // after release.
        _overlayContainer?.let {
            applyLayoutConfiguration(it.context, config.layoutConfiguration)
        }
    }
}
