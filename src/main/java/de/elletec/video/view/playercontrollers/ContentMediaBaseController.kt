/*
 * Runs an on-screen playback overlay for a player fragment that is looked up by tag. The overlay
 * has play/pause, fullscreen, exit, a seek bar and a remaining-time label. initControllerView must
 * run first, because it inflates the controls and wires their listeners; until then show and hide
 * only change flags and timers. One Handler carries two runnables: one hides the controls after
 * DEFAULT_TIMEOUT while playing, and the other refreshes the seek bar on whole-second boundaries.
 * The shared flags isDragging and arePlayerControlsVisible gate both runnables and setProgress,
 * and subclasses override show, hide and switchControllerViewVisibility to toggle their own
 * container.
 */
package de.elletec.video.view.playercontrollers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import de.cyletra.vp2gen.plugin.PictureInPicturePlugin
import de.cyletra.vp2gen.ui.PlayerFragment
import de.cyletra.vp2gen.util.VideoPlayerUtils
import de.elletec.video.R
import de.elletec.video.interfaces.ArticleVideoCentreListeners

open class ContentMediaBaseController(context: Context, fragmentManager: FragmentManager, private val articleVideoCentreListeners: ArticleVideoCentreListeners?) {
    var playerFragment: PlayerFragment? = null
    var arePlayerControlsVisible: Boolean = false

    protected var activity: AppCompatActivity? = null

    private var playerControlsView: View? = null
    var playButton: ImageButton? = null
    private var fullscreenButton: ImageView? = null
    private var exitPlayerButton: AppCompatImageButton? = null
    private var videoSettingButton: ImageView? = null
    private var miniPlayerButton: View? = null
    private var elapsedTimeTextView: TextView? = null
    private var seekBar: AppCompatSeekBar? = null
    /**
     * Bound to the constructing thread's looper, or to the main looper when that thread has none;
     * both runnables and all removeCallbacks calls go through this one handler.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, auto-hide is
     * skipped and setProgress leaves the seek bar alone so the thumb is not pulled back.
     */
    private var isDragging: Boolean = false

    /**
     * The lookup uses the passed fragmentManager and runs only when context is a FragmentActivity.
     * If it is not, or if the tagged fragment is not a PlayerFragment, playerFragment stays null
     * and the player-dependent code below returns early or does nothing.
     */
    init {
        if (context is FragmentActivity) {
            val fragment = fragmentManager.findFragmentByTag("PlayerFragment")
            playerFragment = fragment as? PlayerFragment
        }
    }

    /**
     * Auto-hide applies only while playing and the seek bar is not held, so paused controls stay
     * on screen.
     */
    private val playerControlsHandler = Runnable {
        val isPlaying: Boolean = playerFragment?.getPlayer()?.playerControl?.isPlaying ?: false
        if (isPlaying && !isDragging) {
            hide()
        }
    }

    private val seekBarHandler = object : Runnable {
        override fun run() {
            // Removing itself first means repeated posts from show() collapse into a single update
            // chain instead of several running in parallel.
            handler.removeCallbacks(this)

            val playerControl = playerFragment?.getPlayer()?.playerControl ?: return

            // The chain stops rescheduling while dragging, hidden or paused; show() or the play
            // button posts it again.
            if (!isDragging && arePlayerControlsVisible && playerControl.isPlaying) {
                // Example: at position 4300 ms the next run is 700 ms later, at 5000 ms. When
                // setProgress returns 0 (no player, dragging, or at the end) the wait is a full
                // 1000 ms.
                val pos: Int = setProgress()
                // force exact seekBar progression in steps of 1000ms based on elapsed time in ms
                handler.postDelayed(this, (1000 - pos % 1000).toLong())
            }
        }
    }

    open fun isPlayAllowed(): Boolean {
        return true
    }

    /**
     * The button tag always stores the same drawable id as the icon, in both branches here and in
     * updatePlayPauseButton.
     */
    private fun setupPlayPauseButton(button: ImageButton) {
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            button.requestFocus()

            val playerControl = playerFragment?.getPlayer()?.playerControl
            if (playerControl != null) {
                val isPlaying = playerControl.isPlaying
                if (isPlaying) {
                    playerControl.pause()
                    button.setImageResource(R.drawable.player_play)
                    button.tag = R.drawable.player_play
                    // Pausing cancels auto-hide and the progress chain, so paused controls stay
                    // visible with a frozen seek bar.
                    handler.removeCallbacks(playerControlsHandler)
                    handler.removeCallbacks(seekBarHandler)
                } else {
                    playerControl.start()
                    button.setImageResource(R.drawable.player_pause)
                    button.tag = R.drawable.player_pause
                    // Resuming restarts both runnables: the controls hide 3000 ms later unless the
                    // seek bar is being dragged.
                    handler.postDelayed(playerControlsHandler, DEFAULT_TIMEOUT.toLong())
                    handler.post(seekBarHandler)
                }
            }
        }
    }

    private fun setupFullscreenButton(fullscreenButton: ImageView) {
        fullscreenButton.visibility = View.VISIBLE
        fullscreenButton.setOnClickListener{
            // The screen-mode callback is forwarded only when the player fragment is nested inside
            // a parent fragment.
            if(playerFragment?.parentFragment != null) {
                articleVideoCentreListeners?.userClickedOnVideoPlayerScreenMode()
            }
        }
    }

    private fun setupExitPlayerButton(exitPlayerButton: AppCompatImageButton) {
        exitPlayerButton.visibility = View.VISIBLE
        exitPlayerButton.setOnClickListener {
            articleVideoCentreListeners?.removeVideoPlayerInstance()
        }
    }

    /**
     * The visibility flag must be set before seekBarHandler is posted, because that runnable stops
     * at its first run if the flag is still false.
     */
    open fun show() {
        playerFragment?.setControlsAreVisible(true)
        arePlayerControlsVisible = true
        setProgress()

        // schedule auto hide player controls, counted from this call
        handler.removeCallbacks(playerControlsHandler)
        handler.postDelayed(playerControlsHandler, DEFAULT_TIMEOUT.toLong())

        // start dynamic seekBar update
        handler.post(seekBarHandler)
    }

    /**
     * Both runnables are cancelled, so neither a pending auto-hide nor a progress tick runs after
     * the controls are hidden.
     */
    open fun hide() {
        playerFragment?.setControlsAreVisible(false)
        arePlayerControlsVisible = false
        handler.removeCallbacks(seekBarHandler)
        handler.removeCallbacks(playerControlsHandler)
    }

    fun updatePlayPauseButton() {
        // Leaves the icon unchanged when no player control is reachable.
        val isPlaying = playerFragment?.getPlayer()?.playerControl?.isPlaying ?: return

        if (isPlaying) {
            playButton?.setImageResource(R.drawable.player_pause)
            playButton?.tag = R.drawable.player_pause
        } else {
            playButton?.setImageResource(R.drawable.player_play)
            playButton?.tag = R.drawable.player_play
        }
    }

    fun initControllerView(controllerView: View, context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // The layout is inflated without a parent and is attached only if controllerView is a
        // ViewGroup. Otherwise the child views are still looked up but are not on screen.
        playerControlsView = layoutInflater.inflate(R.layout.player_controls_vod, null)
        playerControlsView.also {
            (controllerView as? ViewGroup)?.addView(it)
        }

        elapsedTimeTextView = playerControlsView?.findViewById(R.id.elapsedTimeTextView)

        videoSettingButton = playerControlsView?.findViewById(R.id.btnVideoSettings)
        miniPlayerButton = playerControlsView?.findViewById(R.id.btnMiniPlayer)

        playButton = playerControlsView?.findViewById(R.id.btnPlay)
        fullscreenButton = playerControlsView?.findViewById(R.id.btnFullScreenMode)
        exitPlayerButton = playerControlsView?.findViewById(R.id.btnExitPlayer)

        // This runs after elapsedTimeTextView is assigned, because initSeekBar makes that label
        // visible.
        initSeekBar(playerControlsView)

        val playerControl = playerFragment?.getPlayer()?.playerControl
        // Button listeners and the wrapper tap are wired only if a player control exists at this
        // moment; otherwise the buttons keep their layout state and have no listeners.
        if (playerControl != null) {
            playButton?.visibility = View.VISIBLE
            exitPlayerButton?.visibility = View.VISIBLE
            initPlayerControlButtons()

            (playerControlsView?.findViewById(R.id.mediacontrol_wrapper) as RelativeLayout).setOnClickListener {
                // A tap on the background hides the controls only while playing; while paused it
                // does nothing.
                val isPlaying = playerControl.isPlaying
                if (isPlaying) {
                    hide()
                }
            }
        }

        val hasMiniPlayerPlugin = playerFragment?.getPluginBroker()?.hasRegisteredClass(PictureInPicturePlugin::class.java)
        // Only an explicit false hides the mini-player button; a null result (no fragment or
        // broker) leaves it as laid out.
        if (hasMiniPlayerPlugin == false) {
            miniPlayerButton?.visibility = View.GONE
        }
    }

    private fun initPlayerControlButtons() {
        playButton?.let { setupPlayPauseButton(it) }
        fullscreenButton?.let { setupFullscreenButton(it) }
        exitPlayerButton?.let { setupExitPlayerButton(it) }
    }

    private fun initSeekBar(playerControlsView: View?) {
        seekBar = playerControlsView?.findViewById(R.id.seekBar)
        if (seekBar == null) return
        seekBar?.visibility = View.VISIBLE
        elapsedTimeTextView?.visibility = View.VISIBLE
        seekBar?.setPadding(0, 0, 0, 0)
        // With max 1000, progress is in thousandths of the duration, independent of the video
        // length.
        seekBar?.max = 1000
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val playerControl = playerFragment?.getPlayer()?.playerControl ?: return
                if (fromUser) {
                    val duration = playerControl.duration.toLong()
                    // The multiplication is done in Long because duration times progress can
                    // exceed Int, for example 3,600,000 ms × 1000. Example: duration 120000 ms and
                    // progress 250 seek to 30000 ms.
                    val newProgress = (duration * progress / 1000L).toInt()
                    playerControl.seekTo(newProgress)
                    elapsedTimeTextView?.text = formatElapsedTimeText(newProgress, duration.toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDragging = true
                show() // keep the player controls visible while the user touches the seekBar
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isDragging = false
                // The bar is resynced to the actual position after release, since setProgress
                // ignored the player while dragging.
                setProgress()
                show() // ensures that player controls automatically hide after some time
            }
        })

    }

    /**
     * Returns the current position in ms and updates the bar and label. It returns 0 and changes
     * nothing when there is no player, while dragging, or once position reaches duration.
     */
    private fun setProgress(): Int {
        val playerControl = playerFragment?.getPlayer()?.playerControl
        if (playerControl == null || isDragging) {
            return 0
        }

        val duration = playerControl.duration
        val position = playerControl.currentPosition

        if (position >= duration) {
            return 0
        }

        seekBar?.run {
            // Example: position 45000 ms of 180000 ms gives progress 250. A zero duration skips
            // the main progress but still updates the buffer bar.
            if (duration > 0) {
                // convert position to 3 digits after decimal point
                val pos = 1000L * position / duration
                progress = pos.toInt()
            }
            val percent: Int = playerControl.bufferPercentage
            // Scales a 0–100 buffer percentage onto the 0–1000 seek bar range.
            secondaryProgress = percent * 10
        }

        elapsedTimeTextView?.text = formatElapsedTimeText(position, duration)
        return position
    }

    fun formatElapsedTimeText(position: Int, duration: Int): String? {
        // remaining playback time in seconds
        val remainingTimeInSeconds = (duration / 1000 - position / 1000)

        return VideoPlayerUtils.convertSecondsToTimeStringAlwaysShowHours(remainingTimeInSeconds)
    }

    open fun switchControllerViewVisibility(){
        //implemented in child classes
    }

    companion object {
        /**
         * Auto-hide delay in milliseconds, used by both show() and the play button.
         */
        private const val DEFAULT_TIMEOUT: Int = 3000
    }
}
