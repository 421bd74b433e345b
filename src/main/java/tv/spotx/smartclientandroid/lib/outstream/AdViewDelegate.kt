/*
 * Adapts an ad view to an outstream player. On initialization it builds an SxConfiguration from
 * the view's XML attributes, falling back to the configuration passed in. It then creates an
 * OutstreamPlayerDelegate and an SxAdSlotController, and both share that configuration. Load and
 * start requests go to the controller, while visibility, focus and resume or pause events go to
 * the player delegate. Until onViewInitialized runs, configuration is unset and both collaborators
 * are null, so the safe calls that use them are skipped; release clears them again.
 */
package tv.spotx.smartclientandroid.lib.outstream

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.view.View

import com.google.android.exoplayer2.ui.PlayerView

import tv.spotx.smartclientandroid.lib.R
import tv.spotx.smartclientandroid.lib.SxAdSlotController
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxOnEndBehaviour
import tv.spotx.smartclientandroid.lib.dto.toRatio
import tv.spotx.smartclientandroid.lib.dto.toSizeParameter
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.nullIfBlank
import tv.spotx.smartclientandroid.lib.utils.toUri
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext

internal class AdViewDelegate(
    override val typedArray: TypedArray,
    paramsConfiguration: SxConfiguration,
) : AdView, DefaultCoroutineScopeContext("AdViewDelegate") {

    /**
     * Supplies the fallback for every attribute that loadConfiguration reads.
     */
    private val paramsConfiguration = paramsConfiguration
    private var adSlotDelegate: OutstreamPlayerDelegate? = null
    private var controller: SxAdSlotController? = null

    /**
     * Each attribute is read with paramsConfiguration's value as its default. Resource ids go
     * through notZero, so a zero result leaves the fresh SxConfiguration's own value in place. For
     * example, with no title attribute and paramsConfiguration.title of 0, title keeps the
     * SxConfiguration() default.
     */
    private fun TypedArray.loadConfiguration(context: Context) {
        configuration = SxConfiguration().apply {
            getResourceId(R.styleable.SxAdView_title, paramsConfiguration.title).notZero {
                title = it
            }
            getResourceId(R.styleable.SxAdView_titleStyle, paramsConfiguration.titleStyle).notZero {
                titleStyle = it
            }
            showMuteToggleButton = getBoolean(
                R.styleable.SxAdView_showMuteToggleButton,
                paramsConfiguration.showMuteToggleButton
            )
            // The deprecated attribute is read first, and the next read overwrites it whenever its
            // result is non-zero, including a non-zero fallback from paramsConfiguration. So
            // unmuteIcon only takes effect when unmuteIconStyle is absent and the fallback is
            // zero.
            @Suppress("DEPRECATION")
            getResourceId(R.styleable.SxAdView_unmuteIcon, paramsConfiguration.unmuteIconStyle).notZero {
                unmuteIconStyle = it
            }
            getResourceId(R.styleable.SxAdView_unmuteIconStyle, paramsConfiguration.unmuteIconStyle).notZero {
                unmuteIconStyle = it
            }
            // Same order as the unmute icon: muteIconStyle, or its non-zero fallback, replaces the
            // deprecated muteIcon.
            @Suppress("DEPRECATION")
            getResourceId(R.styleable.SxAdView_muteIcon, paramsConfiguration.muteIconStyle).notZero {
                muteIconStyle = it
            }
            getResourceId(R.styleable.SxAdView_muteIconStyle, paramsConfiguration.muteIconStyle).notZero {
                muteIconStyle = it
            }
            initialMuted = getBoolean(R.styleable.SxAdView_initialMuted, paramsConfiguration.initialMuted)
            // An absent attribute yields -1, which, like any value other than 1 to 3, maps to null
            // and falls back. For example, onEndAction 2 gives COLLAPSE, and a missing attribute
            // gives paramsConfiguration.onEndBehaviour.
            onEndBehaviour = when (getInt(R.styleable.SxAdView_onEndAction, -1)) {
                1 -> SxOnEndBehaviour.NOTHING
                2 -> SxOnEndBehaviour.COLLAPSE
                3 -> SxOnEndBehaviour.REPEAT_BUTTON
                else -> null
            } ?: paramsConfiguration.onEndBehaviour
            getResourceId(R.styleable.SxAdView_repeatButtonStyle, paramsConfiguration.repeatButtonStyle).notZero {
                repeatButtonStyle = it
            }
            showPlaybackProgress = getBoolean(
                R.styleable.SxAdView_showProgressBar,
                paramsConfiguration.showPlaybackProgress
            )
            getResourceId(R.styleable.SxAdView_progressBarStyle, paramsConfiguration.progressBarStyle).notZero {
                progressBarStyle = it
            }

            allowAdSkipping = getBoolean(
                R.styleable.SxAdView_allowAdSkipping,
                paramsConfiguration.allowAdSkipping
            )
            getResourceId(R.styleable.SxAdView_skipButtonText, paramsConfiguration.skipButtonText).notZero {
                skipButtonText = it
            }
            getResourceId(R.styleable.SxAdView_skipButtonStyle, paramsConfiguration.skipButtonStyle).notZero {
                skipButtonStyle = it
            }
            getResourceId(
                R.styleable.SxAdView_clickThroughDialogTitle,
                paramsConfiguration.clickThroughDialogTitle
            ).notZero {
                clickThroughDialogTitle = it
            }
            getResourceId(
                R.styleable.SxAdView_clickThroughDialogMessage,
                paramsConfiguration.clickThroughDialogMessage
            ).notZero {
                clickThroughDialogMessage = it
            }
            getResourceId(
                R.styleable.SxAdView_clickThroughDialogPositiveAnswer,
                paramsConfiguration.clickThroughDialogPositiveAnswer
            ).notZero {
                clickThroughDialogPositiveAnswer = it
            }
            getResourceId(
                R.styleable.SxAdView_clickThroughDialogNegativeAnswer,
                paramsConfiguration.clickThroughDialogNegativeAnswer
            ).notZero {
                clickThroughDialogNegativeAnswer = it
            }
            // Blank width or height strings become null and fall back. Orientation is read as -1
            // when absent and falls back when toRatio returns null. dimensionRatio comes from XML
            // alone with no fallback, and custom is copied from paramsConfiguration.
            layoutConfiguration = SxLayoutConfiguration(
                width = getString(R.styleable.SxAdView_constraintWidth)?.nullIfBlank()?.toSizeParameter(context)
                    ?: paramsConfiguration.layoutConfiguration.width,
                height = getString(R.styleable.SxAdView_constraintHeight)?.nullIfBlank()?.toSizeParameter(context)
                    ?: paramsConfiguration.layoutConfiguration.height,
                orientation = getInt(
                    R.styleable.SxAdView_constraintOrientation, -1
                ).toRatio() ?: paramsConfiguration.layoutConfiguration.orientation,
                dimensionRatio = getString(R.styleable.SxAdView_dimensionRatio),
                custom = paramsConfiguration.layoutConfiguration.custom,
            )
        }
    }

    /**
     * A zero id counts as no resource, so the action runs only for non-zero values.
     */
    private fun Int.notZero(action: (Int) -> Unit) {
        if (this != 0)
            action(this)
    }

    /**
     * Configuration must be loaded first because controller creation reads it. The XML ad tag is
     * handled last so that the controller already exists.
     */
    override fun onViewInitialized(playerView: PlayerView) {
        typedArray.loadConfiguration(playerView.context)
        initializeAdSlotDelegate(playerView)

        typedArray.loadAdSlotIfProvidedViaXml()
    }

    private fun initializeAdSlotDelegate(playerView: PlayerView) {
        // The listener current at this moment is passed in; later assignments reach the delegate
        // through the adInfoListener setter.
        OutstreamPlayerDelegate(playerView, adInfoListener).also { delegate ->
            controller = SxAdSlotController.create(delegate, playerView.context, configuration)
            adSlotDelegate = delegate
        }
    }

    /**
     * Acts only when adTag is non-blank, and then always requests autoplay. Opener, closer and
     * bumper skip the blank check, so an empty string still goes to toUri. The TypedArray itself
     * is returned.
     */
    private fun TypedArray.loadAdSlotIfProvidedViaXml() = also {
        getString(R.styleable.SxAdView_adTag)
            ?.nullIfBlank()?.toUri()
            ?.let { vastTagUri ->
                val opener = getString(R.styleable.SxAdView_opener)
                    ?.toUri()
                val closer = getString(R.styleable.SxAdView_closer)
                    ?.toUri()
                val bumper = getString(R.styleable.SxAdView_bumper)
                    ?.toUri()

                // The controller is read inside the block, so a null controller skips the load.
                execute { controller?.loadAd(vastTagUri, true, opener, closer, bumper) }
            }
    }

    /**
     * Only the visibility value is forwarded; changedView is not used.
     */
    override fun onViewsVisibilityChanged(changedView: View, visibility: Int) {
        adSlotDelegate?.onMainViewChangedVisibility(visibility).asUnit()
    }

    override fun onViewsWindowFocusChanged(hasWindowFocus: Boolean) {
        adSlotDelegate?.onMainViewChangedWindowFocus(hasWindowFocus).asUnit()
    }

    /**
     * Same as the Uri overload, but takes strings and lets the caller choose autoplay.
     */
    override fun loadAd(
        ad: String,
        autoPlay: Boolean,
        opener: String?,
        closer: String?,
        bumper: String?
    ) = execute { controller?.loadAd(ad, autoPlay, opener, closer, bumper) }.asUnit()

    override fun loadAd(
        ad: Uri,
        autoPlay: Boolean,
        opener: Uri?,
        closer: Uri?,
        bumper: Uri?
    ) = execute { controller?.loadAd(ad, autoPlay, opener, closer, bumper) }
        .asUnit()

    /**
     * Assigned only in loadConfiguration, so reading it before onViewInitialized throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var configuration: SxConfiguration
    /**
     * The setter stores the value and pushes it to an existing delegate. A value set before
     * initialization is instead handed to the delegate's constructor.
     */
    override var adInfoListener: (suspend (SxAdInfo) -> Unit)? = null
        set(listener) {
            field = listener
            adSlotDelegate?.setAdInfoListener(listener)
        }

    override fun startAd() {
        controller?.startAd()
    }

    /**
     * onResume and onPause only toggle the delegate's parent-resumed flag.
     */
    override fun onResume() {
        adSlotDelegate?.setParentResumed(true)
    }

    override fun onPause() {
        adSlotDelegate?.setParentResumed(false)
    }

    /**
     * The inherited release runs first, then the delegate, then the controller. Setting both to
     * null turns later calls into no-ops, and a second release only repeats the inherited step.
     */
    override fun release() {
        super.release()
        adSlotDelegate?.release()
        adSlotDelegate = null
        controller?.release()
        controller = null
    }
}
