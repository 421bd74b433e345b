/*
 * Secondary screen with one app bar, started from the main toolbar's settings button. It slides in
 * from the right when created and slides out on finish, both by overriding the pending transition.
 * It implements the same header, share and web video callbacks as the main screen, against its own
 * layout. The back button calls the superclass back handling, and the close button finishes the
 * activity.
 */
package de.elletec.video.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import de.elletec.video.BaseAppActivity
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.databinding.ActivitySecondNavigationBinding

class SettingsActivity : BaseAppActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySecondNavigationBinding.inflate(layoutInflater)
    }

    override fun launchExternalLink(uri: Uri?) {
        uri?.apply {
            getCustomTabIntent().launchUrl(this@SettingsActivity, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the enter animation replaces the transition used for the
        // launch.
        activityTransitionAnimation(true)
        setContentView(binding.root)

        setSupportActionBar(binding.secondNavigationToolbar)

        binding.apply {
            secondNavigationNavigateBack.setOnClickListener {
                super.onBackPressed()
            }

            secondNavigationCloseItem.setOnClickListener {
                this@SettingsActivity.finish()
            }
        }

    }

    /**
     * The default of false selects the exit animation, which finish uses.
     */
    private fun activityTransitionAnimation(isStartEvent: Boolean = false) {
        if (isStartEvent) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
        } else {
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right)
        }
    }

    override fun setHeaderDisplayType(headerText: String?, displayBackNavigation: Boolean, displaySettings: Boolean) {

        binding.apply {
            if (displayBackNavigation) {
                this.secondNavigationNavigateBack.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the back button's space, so the title does not shift.
                this.secondNavigationNavigateBack.visibility = View.INVISIBLE
            }
            // A null or blank header falls back to the more_header string resource.
            this.secondNavigationHeaderTitle.text = if (headerText.isNullOrBlank()) {
                getString(R.string.more_header)
            } else {
                headerText
            }
        }
    }

    override fun removeArticleSharing() {
        binding.secondNavigationShareItem.apply {
            visibility = View.INVISIBLE
            // An empty listener stops the hidden share button from sharing an old link.
            setOnClickListener {}
        }
    }

    override fun setArticleSharing(linkToShare: String?) {
        setupShareAction(binding.secondNavigationShareItem, linkToShare)
    }

    override fun getFullScreenContainer(): ConstraintLayout {
        return binding.fullScreenContainer
    }

    override fun fullScreenWebVideo(
        view: View?,
        customViewCallback: WebChromeClient.CustomViewCallback?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        super.showCustomView(
            view,
            customViewCallback,
            webView,
            customViewContainer
        )
    }

    override fun inlineWebVideo(
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        super.hideCustomView(webView, customViewContainer)
    }

    override fun onPause() {
        super.onPause()
        // Resets the ChartBeat tracker shared through RTLAppActivity's companion.
        RTLAppActivity.chartBeatTracker.resetChartBeat()
    }

    override fun finish() {
        super.finish()
        // Comes after super.finish, so the slide-out animation applies to the closing transition.
        activityTransitionAnimation()
    }

    override fun setNavigationVisibility(viewStatus: Int) {
        // Only the app bar's visibility changes here.
        binding.secondNavigationAppbar.visibility = viewStatus
    }

    fun enterFullscreen() {
        enterFullScreenMode()
    }

    fun exitFullscreen() {
        exitFullScreenMode()
    }

}
