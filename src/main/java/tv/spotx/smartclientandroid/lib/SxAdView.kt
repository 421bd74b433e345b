/*
 * Provides an outstream video ad view that inflates its own player layout and hands all ad work to
 * an AdViewDelegate. The constructors chain down to the primary one. That one builds the delegate
 * from the view's styled attributes and configuration, inflates the layout, then passes the
 * PlayerView it finds to the delegate. Framework visibility and window-focus callbacks, the loadAd
 * overloads and the pause, resume, start and release calls are passed straight through, so the
 * delegate holds all playback state.
 */
package tv.spotx.smartclientandroid.lib

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.exoplayer2.ui.PlayerView

import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.outstream.AdView
import tv.spotx.smartclientandroid.lib.outstream.AdViewDelegate
import tv.spotx.smartclientandroid.lib.smartcorefacade.Releasable

class SxAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    configuration: SxConfiguration = SxConfiguration.OUTSTREAM
) : ConstraintLayout(context, attrs, defStyleAttr), AdView, Releasable {

    /**
     * Creating the view from code ends here with no attributes, a default style of 0 and the
     * OUTSTREAM configuration.
     */
    constructor(context: Context) : this(context, null)

    /**
     * The constructor used for XML inflation; it also falls back to the OUTSTREAM configuration.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * This is declared before the init block, so it is built first. The onViewInitialized call in
     * init needs it to exist already.
     */
    private val delegate: AdViewDelegate = AdViewDelegate(
        context.obtainStyledAttributes(attrs, R.styleable.SxAdView),
        configuration
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.view_outstream_player, this, true)

        // The inflated layout must contain a PlayerView with the id playerView, which findViewById
        // looks up among the newly attached children.
        onViewInitialized(findViewById(R.id.playerView))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onViewsVisibilityChanged(changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        onViewsWindowFocusChanged(hasWindowFocus)
    }

    override val configuration: SxConfiguration
        get() = delegate.configuration

    override val typedArray: TypedArray
        get() = delegate.typedArray

    override var adInfoListener
        get() = delegate.adInfoListener
        set(value) { delegate.adInfoListener = value }

    /**
     * The deprecated overloads lack the autoPlay flag. Both pairs take the ad and an optional
     * opener, closer and bumper, as either Uri or String.
     */
    @Deprecated("Use one of the non deprecated load methods.", ReplaceWith("One of the non deprecated load methods."))
    override fun loadAd(ad: Uri, opener: Uri?, closer: Uri?, bumper: Uri?) = delegate.loadAd(ad, opener, closer, bumper)

    override fun loadAd(ad: Uri, autoPlay: Boolean, opener: Uri?, closer: Uri?, bumper: Uri?) = delegate.loadAd(ad, autoPlay, opener, closer, bumper)

    @Deprecated("Use one of the non deprecated load methods.", ReplaceWith("One of the non deprecated load methods."))
    override fun loadAd(ad: String, opener: String?, closer: String?, bumper: String?) = delegate.loadAd(ad, opener, closer, bumper)

    override fun loadAd(ad: String, autoPlay: Boolean, opener: String?, closer: String?, bumper: String?) = delegate.loadAd(ad, autoPlay, opener, closer, bumper)

    override fun onPause() = delegate.onPause()

    override fun onResume() = delegate.onResume()

    override fun onViewInitialized(playerView: PlayerView) = delegate.onViewInitialized(playerView)

    override fun onViewsVisibilityChanged(changedView: View, visibility: Int) = delegate.onViewsVisibilityChanged(changedView, visibility)

    override fun onViewsWindowFocusChanged(hasWindowFocus: Boolean) = delegate.onViewsWindowFocusChanged(hasWindowFocus)

    override fun release() = delegate.release()

    override fun startAd() = delegate.startAd()
}
