/*
 * Manages a single video fragment and moves the shared player layout between containers.
 * createVideoContainerFragment places a VideoFragment under a fixed tag, and the check and remove
 * methods look it up by that same tag. setPlayerScreenMode and setPlayerToFloatingOrInline both
 * reparent the player layout through setScreenModeViews, and the latter also animates a guideline.
 * Transactions commit synchronously, so the fragment is present or gone as soon as a call returns.
 */
package de.elletec.video.helper

import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import de.elletec.video.data.model.article.VideoPlayerData
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import de.elletec.video.ui.fragment.article.VideoFragment

class VideoFragmentHelper(
    private val supportFragmentManager: FragmentManager,
    private val articleVideoCentreClickInterfaces: ArticleVideoCentreListeners? = null
) {
    fun createVideoContainerFragment(
        videoPlayerData: VideoPlayerData?,
        videoContainer: FrameLayout? = null
    ) {
        // Nothing happens for a null container or one not yet attached to a window, so in those
        // cases callers get neither a fragment nor an error.
        videoContainer?.let {
            if (videoContainer.isAttachedToWindow) {
                val videoTransaction = supportFragmentManager
                    .beginTransaction()
                    .replace(
                        videoContainer.id,
                        VideoFragment.newInstance(
                            videoPlayerData,
                            articleVideoCentreClickInterfaces
                        ),
                        VIDEO_FRAGMENT_NAME
                    )
                // Commits at once and tolerates an already saved state, so the fragment exists
                // when this returns but may be lost if the activity state was already saved.
                videoTransaction.commitNowAllowingStateLoss()
            }
        }
    }

    fun removeVideoContainerFragment() {
        supportFragmentManager.findFragmentByTag(VIDEO_FRAGMENT_NAME)
            ?.let {
                // Relies on the tag only ever holding a VideoFragment, as
                // createVideoContainerFragment sets it; any other fragment type under this tag
                // would make the cast throw.
                val videoFragment = it as VideoFragment
                // The dialog is dismissed first, while the fragment is still attached, and only
                // then is the fragment removed.
                videoFragment.removeSmartClipDialog()
                removeFragment(videoFragment)
            }
    }

    private fun removeFragment(fg: Fragment?) {
        if (fg != null) {
            supportFragmentManager.beginTransaction().remove(fg).commitNowAllowingStateLoss()
        }
    }

    fun isVideoFragmentAttached(): Boolean {
        return supportFragmentManager.findFragmentByTag(VIDEO_FRAGMENT_NAME) != null
    }

    fun setPlayerScreenMode(
        activity: FragmentActivity?,
        isPlayingFullScreen: Boolean,
        fullScreenContainer: ViewGroup,
        inlineContainer: ViewGroup,
        layout: FrameLayout?
    ) {
        // A null activity leaves every view unchanged. Full screen shows the full-screen container
        // and stretches the layout to fill it; otherwise that container is hidden and the layout
        // goes back inline at its wrapped size.
        activity?.let {
            if (isPlayingFullScreen) {
                ActivityHelper.enterFullScreen(activity)
                fullScreenContainer.visibility = View.VISIBLE
                setScreenModeViews(fullScreenContainer, layout, true)
            } else {
                ActivityHelper.exitFullScreen(activity)
                fullScreenContainer.visibility = View.GONE
                setScreenModeViews(inlineContainer, layout)
            }
        }
    }

    private fun setScreenModeViews(
        playerContainer: ViewGroup,
        layout: FrameLayout? = null,
        setFullScreenLayout: Boolean = false
    ) {
        // The layout is detached from any current parent first, because a view that still has a
        // parent cannot be added to another one.
        layout?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            if (setFullScreenLayout) {
                layout.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else {
                layout.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            playerContainer.addView(it)
        }
    }

    internal fun setPlayerToFloatingOrInline(
        playerContainer: ConstraintLayout,
        videoLayout: FrameLayout?,
        playerGuideLine: Guideline,
        guideLinePercentage: Float
    ) {
        // Reparents the layout into the constraint container at its wrapped size before the
        // animation is set up.
        setScreenModeViews(playerContainer, videoLayout)
        val changeBounds = ChangeBounds()
        changeBounds.duration = ANIMATION_DURATION
        changeBounds.interpolator = DecelerateInterpolator()
        // Ending any running transition first means the new one starts from settled bounds rather
        // than from the middle of an earlier animation.
        TransitionManager.endTransitions(playerContainer)
        // The transition must begin before the guideline moves so the change is captured and
        // animated over 250 ms with deceleration; for example, 0.5 places the guideline halfway
        // across the container.
        TransitionManager.beginDelayedTransition(playerContainer, changeBounds)
        playerGuideLine.setGuidelinePercent(guideLinePercentage)
    }

    private companion object {
        /**
         * The same tag is used to add, find and remove the fragment, so it must stay unique within
         * this fragment manager.
         */
        const val VIDEO_FRAGMENT_NAME = "VideoFragment"
        const val ANIMATION_DURATION = 250L
    }
}
