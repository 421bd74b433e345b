/*
 * Acts as a player plugin that puts the content controls on screen: each execute call with a live
 * player control lazily builds one ContentMediaRTLController and then shows it. Nothing is built
 * while video is null, and getMediaController returns null until the first successful build.
 */
package de.elletec.video.view.playercontrollers

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.plugin.AbstractPlugin
import de.cyletra.vp2gen.ui.PlayerFragment
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.interfaces.ArticleVideoCentreListeners

class ContentMediaController(var activity: FragmentActivity, private val fragmentManager: FragmentManager, private var videoFragment : PlayerFragment?, private val video: ArticleVideo? = null, private val articleVideoCentreListeners: ArticleVideoCentreListeners?): AbstractPlugin() {
    private var mediaController: ContentMediaBaseController? = null

    private fun generateControllerView() {
        if (video == null)
            return

        if (mediaController == null) {
            // setVideo and setFragment must come before create, because create anchors the view to
            // that fragment and skips anchoring when it is null.
            mediaController = ContentMediaRTLController(
                    activity,
                fragmentManager, articleVideoCentreListeners
                    )
                    .setVideo(video)
                    .setFragment(videoFragment)
                    .create()
        }
        // This runs on every qualifying execute, so each call makes the controls visible again and
        // restarts their auto-hide timer.
        mediaController?.show()
    }

    fun getMediaController() = mediaController

    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        if (player?.playerControl == null) {
            return
        }
        generateControllerView()
    }
}
