package de.cyletra.vp2gen.ui

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.ui.PlayerView

import de.cyletra.vp2gen.R

/**
 * The player's view: videoRootView (id root) holds the PlayerView (id player) and a shade shown
 * under the controls; a host may add its controls above them, from index 2 on. Both are null
 * while the fragment has no view.
 */
class PlayerViewFragment : Fragment(R.layout.fragment_player_view) {

    val videoRootView: ViewGroup?
        get() = view?.findViewById(R.id.root)

    /**
     * Looked up on each read, so a PlayerView that replaced the first one under the same id is
     * found.
     */
    val playerView: PlayerView?
        get() = view?.findViewById(R.id.player)

    internal fun setControlsShadeVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.controlsShade)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
