package de.cyletra.vp2gen.plugin

import android.app.Activity
import android.app.PictureInPictureParams

import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.model.meta.State

/**
 * Puts the activity into picture-in-picture mode when run. Its registration also tells the
 * controls to offer the mini-player button.
 */
class PictureInPicturePlugin(private val activity: Activity) : AbstractPlugin() {
    override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
        if (activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())) {
            finished()
        } else {
            aborted()
        }
    }
}
