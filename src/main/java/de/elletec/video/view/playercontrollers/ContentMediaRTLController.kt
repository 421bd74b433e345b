/*
 * Wraps the base controls in a container inflated from widget_mediacontrol and inserts it into the
 * player fragment's video root view. Configure it with setVideo and setFragment, then call create.
 * show and hide also toggle this container, and switchControllerViewVisibility flips between them
 * using the shared visibility flag. The fragment set here is used only for anchoring, apart from
 * the base class's tag-based playerFragment.
 */
package de.elletec.video.view.playercontrollers

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import de.cyletra.vp2gen.ui.PlayerFragment
import de.elletec.video.R
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.interfaces.ArticleVideoCentreListeners

import timber.log.Timber

class ContentMediaRTLController(private val context: Context, fragmentManager: FragmentManager, articleVideoCentreListeners: ArticleVideoCentreListeners?) :
    ContentMediaBaseController(context, fragmentManager, articleVideoCentreListeners) {
    private var controllerView: View? = null
    private var video: ArticleVideo? = null
    private var fragment: PlayerFragment? = null

    override fun isPlayAllowed(): Boolean {
        return true
    }


    /**
     * The base show runs first, then this reveals the container, focuses the play button and syncs
     * its icon with the player state.
     */
    override fun show() {
        super.show()
        Timber.d("ContentMediaVodController show")
        controllerView?.visibility = View.VISIBLE
        playButton?.requestFocus()
        updatePlayPauseButton()
    }

    override fun hide() {
        super.hide()
        controllerView?.visibility = View.GONE
    }

    private fun inflateControllerView() {
        // The container is inflated only once, so repeated create calls neither rebuild nor
        // re-wire the controls. It starts GONE and stays hidden until show() is called.
        if (controllerView == null) {
            val inflater = LayoutInflater.from(context)
            controllerView = inflater.inflate(R.layout.widget_mediacontrol, null)
            controllerView?.run {
                initControllerView(this, this@ContentMediaRTLController.context)
                visibility = View.GONE
            }
        }
    }

    override fun switchControllerViewVisibility() {
        if (arePlayerControlsVisible) {
            hide()
        } else {
            show()
        }
    }

    fun create() : ContentMediaRTLController{
        inflateControllerView()
        addToAnchorView()
        return this
    }

    fun setFragment(playerFragment: PlayerFragment?) : ContentMediaRTLController {
        fragment = playerFragment
        return this
    }

    fun setVideo(video: ArticleVideo) : ContentMediaRTLController{
        this.video = video
        return this
    }

    private fun addToAnchorView() {
        // Without a fragment or an inflated container, create returns the controller unattached.
        if (fragment == null || controllerView == null)
            return


        val tvControlParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.BOTTOM
        )

        // ViewGroup.addView throws if index 2 is greater than the root's current child count, so
        // the root needs at least two children. The container fills the root, so Gravity.BOTTOM
        // does not change its position.
        fragment?.playerViewFragment?.videoRootView?.addView(controllerView, 2, tvControlParams)
    }

}
