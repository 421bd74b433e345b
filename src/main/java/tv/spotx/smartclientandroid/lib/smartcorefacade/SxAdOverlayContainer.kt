/*
 * Builds and drives an ad playback overlay: a ConstraintLayout holding a title plus an optional
 * mute/unmute pair, skip button, progress bar and repeat button, each created only when the
 * configuration enables it. The layout is created invisible. Callers then flip isVisible,
 * skipVisible, repeatButtonVisible and progressVisible, whose setters wrap view changes in
 * execute. While the bar is visible, progress is polled from the position and duration lambdas at
 * the configured interval. Button clicks report back through the constructor lambdas, and release
 * ends the scope and drops every view reference.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import kotlinx.coroutines.Job

import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.dto.SxOnEndBehaviour
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.isVisible
import tv.spotx.smartclientandroid.lib.utils.onClick
import tv.spotx.smartclientandroid.lib.utils.screenHeight
import tv.spotx.smartclientandroid.lib.utils.screenWidth
import tv.spotx.smartclientandroid.lib.utils.setVisible
import tv.spotx.smartclientandroid.lib.utils.toInvisible
import tv.spotx.smartclientandroid.lib.utils.CustomCoroutineScope
import tv.spotx.smartclientandroid.lib.utils.DebugSettings
import tv.spotx.smartclientandroid.lib.utils.MainCoroutineScopeContext

/**
 * toggleMute must return the new muted state, because onToggleMute feeds it straight into
 * configureMuteState; position and duration are read on every progress tick.
 */
internal open class SxAdOverlayContainer(
    context: Context,
    private val config: SxConfiguration,
    private val toggleMute: () -> Boolean,
    private val onSkipButtonClicked: () -> Unit,
    private val onRepeatButtonClicked: () -> Unit,
    private val position: () -> Long,
    private val duration: () -> Long
) : CustomCoroutineScope by MainCoroutineScopeContext("SxAdOverlayContainer") {

    /**
     * Becomes null after release; the isVisible getter reads it through a nullable-receiver
     * extension.
     */
    var root: ConstraintLayout? = null

    private var title: TextView? = null
    private var muteButton: ImageButton? = null
    private var unmuteButton: ImageButton? = null
    private var skipButton: TextView? = null
    private var repeatButton: ImageView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Holds a 0–1 fraction, and the getter derives it from the bar itself. Setting 0.25 on a bar
     * with max 1920 writes 480. With no bar, the getter yields 0.0.
     */
    private var progress: Double = 0.0
        get() = (progressBar?.progress?.toDouble() ?: 0.0) / (progressBar?.max?.toDouble() ?: 100.0)
        set(value) {
            progressBar?.progress = ((progressBar?.max ?: 100) * value).toInt()
            field = value
        }

    private var positionUpdater: Job? = null
    /**
     * Turning this on when a poller already exists does nothing, so repeated true never starts a
     * second job. The first value is written at once, so the bar doesn't wait one interval.
     * Turning it off cancels the job and clears the reference, so the getter reports false.
     */
    private var positionUpdaterActive: Boolean
        get() = positionUpdater != null
        set(value) {
            if (value && positionUpdater == null) {
                progress = position().toDouble() / duration().toDouble()
                positionUpdater = execute(interval = config.progressUpdateIntervalMs) {
                    progress = position().toDouble() / duration().toDouble()
                }
            } else if (!value) {
                positionUpdater?.cancel()
                positionUpdater = null
            }
        }

    /**
     * Showing or hiding the bar also starts or stops the polling job, which keeps the poller tied
     * to the bar's visibility.
     */
    var progressVisible: Boolean
        get() = progressBar?.isVisible() ?: false
        set(value) {
            progressBar?.setVisible(value)
            positionUpdaterActive = value
        }

    /**
     * The view fields are declared above this block on purpose, because create assigns them.
     * Initializers run in textual order, so a field declared below would be reset to null after
     * create.
     */
    init {
        root = create(context, config)
    }

    /**
     * Hiding the whole overlay also hides the progress bar, and that stops the polling job.
     */
    var isVisible: Boolean
        get() = root.isVisible()
        set(value) {
            execute {
                root.setVisible(value)
                if (!value) {
                    progressVisible = false
                }
            }.asUnit()
        }

    /**
     * The button is disabled as well as hidden, so it cannot fire while not shown; showing it
     * re-enables it after a click has disabled it.
     */
    var skipVisible: Boolean
        get() = skipButton.isVisible()
        set(value) {
            execute {
                skipButton?.isEnabled = value
                skipButton.setVisible(value)
            }.asUnit()
        }

    var repeatButtonVisible: Boolean
        get() = repeatButton.isVisible()
        set(value) {
            execute {
                repeatButton.setVisible(value)
            }.asUnit()
        }

    /**
     * Calls the player-side toggle first, then shows whichever icon matches the state it returns.
     */
    fun onToggleMute() {
        configureMuteState(toggleMute())
    }

    /**
     * Runs the scope's own release first, then nulls every view reference. Later setters and
     * getters then act on null receivers.
     */
    override fun release() {
        super.release()
        root = null
        title = null
        muteButton = null
        unmuteButton = null
        skipButton = null
        progressBar = null
        repeatButton = null
    }

    /**
     * Exactly one of the pair is shown. When muted is true, the unmute icon appears. Both share
     * the bottom-end corner, so INVISIBLE keeps them stacked in the same spot.
     */
    fun configureMuteState(muted: Boolean): Job = execute {
        muteVisible = !muted
        unmuteVisible = muted
    }

    private var muteVisible: Boolean
        get() = muteButton?.visibility == View.VISIBLE
        set(value) {
            execute {
                muteButton?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            }.asUnit()
        }

    private var unmuteVisible: Boolean
        get() = unmuteButton?.visibility == View.VISIBLE
        set(value) {
            execute {
                unmuteButton?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            }.asUnit()
        }

    /**
     * Views must exist before setupLayout, because the constraints refer to their generated ids.
     */
    private fun create(context: Context, config: SxConfiguration): ConstraintLayout {
        val layout = ConstraintLayout(context)
        setupViews(layout, context, config)
        setupLayout(layout, config)
        layout.toInvisible()
        return layout
    }

    // Builds the view through its (Context, AttributeSet, Int) constructor, themed with the given style.
    private inline fun <reified T : View> createView(
            context: Context,
            attributeSet: AttributeSet? = null,
            defStyleAttr: Int = 0,
            @StyleRes defStyleRes: Int = 0
    ): T {
        // Picks the first three-argument constructor through Kotlin reflection and throws if the
        // class has none. The style resource is applied by wrapping the context as a theme, so a
        // value of 0 gives no extra styling.
        return T::class.constructors.first { ctor ->
            ctor.parameters.size == 3
        }.call(
                ContextThemeWrapper(context, defStyleRes),
                attributeSet,
                defStyleAttr
        )
    }

    private fun setupViews(layout: ConstraintLayout, context: Context, config: SxConfiguration) {
        // ConstraintSet addresses views only by id, so the layout and every child get a generated
        // one.
        layout.id = View.generateViewId()

        title = createView<TextView>(context, null, 0, config.titleStyle).apply {
            id = View.generateViewId()
            // A debug override, when set, replaces the title text; otherwise the title shows the
            // skip button's string resource.
            text = DebugSettings.debugSettings.adTitle
                    ?: context.getString(config.skipButtonText)
            isClickable = false
            layout.addView(this)
        }

        // The pair is created together or not at all, and only when both icon styles are non-zero,
        // so configureMuteState never finds just one of them.
        if (config.showMuteToggleButton && config.muteIconStyle != 0 && config.unmuteIconStyle != 0) {
            muteButton = createView<ImageButton>(context, null, 0, config.muteIconStyle).apply {
                id = View.generateViewId()
                onClick {
                    onToggleMute()
                }
                layout.addView(this)
            }

            unmuteButton = createView<ImageButton>(context, null, 0, config.unmuteIconStyle).apply {
                id = View.generateViewId()
                onClick {
                    onToggleMute()
                }
                layout.addView(this)
            }
        }

        if (config.allowAdSkipping && config.skipButtonText != 0) {
            skipButton = createView<TextView>(context, null, 0, config.skipButtonStyle).apply {
                id = View.generateViewId()
                setText(config.skipButtonText)
                onClick {
                    // Disabling at once means a second tap can't report a skip again before
                    // skipVisible is next set.
                    skipButton?.isEnabled = false
                    onSkipButtonClicked()
                }
                layout.addView(this)
            }
        }

        // Without this flag progressBar stays null, and every progress call becomes a no-op.
        if (config.showPlaybackProgress) {
            progressBar = createView<ProgressBar>(context, null, 0, config.progressBarStyle).apply {
                id = View.generateViewId()
                layout.addView(this)
            }
        }

        // The repeat button exists only for this end behaviour, so repeatButtonVisible has no
        // effect otherwise.
        if (config.onEndBehaviour == SxOnEndBehaviour.REPEAT_BUTTON) {
            repeatButton = createView<ImageView>(context, null, 0, config.repeatButtonStyle).apply {
                id = View.generateViewId()
                onClick {
                    onRepeatButtonClicked()
                }
                layout.addView(this)
            }
        }
    }

    private fun setupLayout(layout: ConstraintLayout, config: SxConfiguration) {
        layout.layoutParams =
                FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )

        ConstraintSet().apply {
            title?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)

                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }

            muteButton?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)

                connect(
                        id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                )

                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }

            unmuteButton?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)

                connect(
                        id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                )

                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }

            skipButton?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)

                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                // The skip button sits just above the mute button when one exists; otherwise it
                // sits at the bottom edge.
                muteButton?.let { button ->
                    connect(id, ConstraintSet.BOTTOM, button.id, ConstraintSet.TOP)
                } ?: connect(
                        id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                )
            }

            progressBar?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.MATCH_PARENT)
                constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)

                connect(
                        id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                )
                // Using the larger screen side in pixels as max gives one step per pixel at full
                // width. For example, on 1920×1080 the max is 1920, and a fraction of 0.5 maps to
                // 960.
                max = maxOf(context.screenWidth(), context.screenHeight())
                // Hidden directly, not through progressVisible, so no poller starts here; it
                // starts only when progressVisible is later set to true.
                setVisible(false)
            }

            // Sized to fill the whole layout, with no edge connections.
            repeatButton?.apply {
                constrainWidth(id, ViewGroup.LayoutParams.MATCH_PARENT)
                constrainHeight(id, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            applyTo(layout)
        }

        // Initial states are set after applyTo, so the skip and repeat buttons start hidden and
        // the mute icons match the configured starting state.
        skipVisible = false
        repeatButtonVisible = false
        configureMuteState(config.initialMuted)
    }
}
