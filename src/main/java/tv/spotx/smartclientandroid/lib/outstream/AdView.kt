package tv.spotx.smartclientandroid.lib.outstream

import android.content.res.TypedArray
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import tv.spotx.smartclientandroid.lib.dto.SxAdInfo
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.smartcorefacade.Releasable

/**
 * Interface providing public methods for an outstream ad view.
 */
interface AdView : Releasable {

    /**
     * Ad view configuration.
     */
    val configuration: SxConfiguration

    /**
     * Listener of [SxAdInfo].
     */
    var adInfoListener: (suspend (SxAdInfo) -> Unit)?

    /**
     * Main [TypedArray] definition for view customization.
     */
    val typedArray: TypedArray

    /**
     * Loads an ad manually.
     * @param ad [String] location of the ad.
     */
    @Deprecated(
        "Use one of the non deprecated load methods.",
        ReplaceWith("One of the non deprecated load methods.")
    )
    /**
     * Keeps the old behaviour of starting playback as soon as the ad loads by passing autoPlay as
     * true.
     */
    fun loadAd(ad: String, opener: String? = null, closer: String? = null, bumper: String? = null) {
        loadAd(ad, true, opener, closer, bumper)
    }

    /**
     * Loads an ad manually.
     * @param ad [String] location of the ad.
     * @param autoPlay Should the ad start automatically when loaded.
     */
    fun loadAd(
        ad: String,
        autoPlay: Boolean = true,
        opener: String? = null,
        closer: String? = null,
        bumper: String? = null
    )

    /**
     * Loads an ad manually.
     * @param ad [Uri] location of the ad.
     */
    @Deprecated(
        "Use one of the non deprecated load methods.",
        ReplaceWith("One of the non deprecated load methods.")
    )
    /**
     * Same as the String overload: autoPlay is fixed to true and the optional opener, closer and
     * bumper are passed through unchanged.
     */
    fun loadAd(ad: Uri, opener: Uri? = null, closer: Uri? = null, bumper: Uri? = null) {
        loadAd(ad, true, opener, closer, bumper)
    }

    /**
     * Loads an ad manually.
     * @param ad [Uri] location of the ad.
     * @param autoPlay Should the ad start automatically when loaded.
     */
    fun loadAd(
        ad: Uri,
        autoPlay: Boolean = true,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null
    )

    /**
     * Starts playing an loaded ad.
     */
    fun startAd()

    /**
     * Trigger for initialized [PlayerView] inside Ad View.
     */
    fun onViewInitialized(playerView: PlayerView)

    /**
     * Trigger for lifecycle on pause event in player.
     */
    fun onPause()

    /**
     * Trigger for lifecycle on resume event in player.
     */
    fun onResume()

    /**
     * Trigger for Ad View changing visibility to user.
     * @param changedView [View] from content that instantiate [AdView].
     * @param visibility new [Int] value for visibility.
     */
    fun onViewsVisibilityChanged(changedView: View, visibility: Int)

    /**
     * Trigger for Ad View changing current window.
     * @param hasWindowFocus [Boolean] for current state.
     */
    fun onViewsWindowFocusChanged(hasWindowFocus: Boolean)
}
