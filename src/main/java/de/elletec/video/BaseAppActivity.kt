/*
 * Base activity for screens that show web content and play fullscreen web video. On creation it
 * asks Play services to update the security provider, and it lazily builds one Custom Tabs intent
 * that is reused for opening links. showCustomView and hideCustomView work as a pair: the first
 * swaps the WebView for a container holding the player view and switches to fullscreen landscape,
 * and the second reverses this and notifies the stored callback. Subclasses supply the
 * layout-specific parts, such as headers, sharing and navigation visibility, and the fullscreen
 * helpers call back into them through setNavigationVisibility.
 */
package de.elletec.video

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import de.elletec.video.helper.UriHelper

abstract class BaseAppActivity : AppCompatActivity() {
    /**
     * A non-null customView marks that a fullscreen view is currently shown, and both
     * showCustomView and hideCustomView use it as their guard.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Built on the first call to getCustomTabIntent and reused afterwards, so the builder settings
     * are applied only once.
     */
    private val customTabsIntent: CustomTabsIntent by lazy {
        createCustomTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A repairable failure posts a system notification that lets the user fix Play services,
        // and in both failure cases onCreate continues normally.
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance()
                .showErrorNotification(this, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Play services are missing; the security provider is left as it is
        }
    }

    /**
     * The start animations slide the tab in from the right, and the exit animations reverse that
     * direction.
     */
    private fun createCustomTab() = CustomTabsIntent.Builder()
        .setShareState(CustomTabsIntent.SHARE_STATE_ON)
        .setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
        .setShowTitle(true)
        .setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
        .setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right)
        .build()

    fun getCustomTabIntent(): CustomTabsIntent = customTabsIntent

    abstract fun launchExternalLink(uri: Uri? = null)

    abstract fun setHeaderDisplayType(
        headerText: String?,
        displayBackNavigation: Boolean = false, displaySettings: Boolean = true)

    abstract fun setNavigationVisibility(viewStatus: Int)

    abstract fun getFullScreenContainer(): ConstraintLayout?

    abstract fun setArticleSharing(linkToShare: String?)

    abstract fun removeArticleSharing()

    /**
     * The bars can still be shown briefly by swiping, the subclass hides its own navigation, and
     * the orientation is switched to landscape using the sensor.
     */
    fun enterFullScreenMode() {
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars()
                or WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        setNavigationVisibility(View.GONE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * The orientation is locked to portrait rather than restored to its earlier value.
     */
    fun exitFullScreenMode() {
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars()
                or WindowInsetsCompat.Type.navigationBars())
        setNavigationVisibility(View.VISIBLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The link is captured when the listener is set. If it is null, the button is still made
     * visible but a tap does nothing. Otherwise the shared text is the label, a newline, and then
     * the link with its query removed.
     */
    fun setupShareAction(shareImage: AppCompatImageView?, linkToShare: String?) {
        shareImage?.visibility = View.VISIBLE
        shareImage?.setOnClickListener {
            if (linkToShare != null) {
                val shareIntent = Intent()

                val noSocialLabelText = getString(R.string.share_main_text)
                // Strips the query parameters from the link, then fromHtml decodes markup such as
                // "&amp;" to "&" before the link is added below the label text.
                val cleanMarkUp = UriHelper.removeQueryParameters(linkToShare)
                val intentText =
                    String.format("%s\n%s", noSocialLabelText, cleanMarkUp?.let {
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    })
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, intentText)
                shareIntent.type = "text/plain"
                startActivity(
                        Intent.createChooser(shareIntent,
                            getString(R.string.intent_recommend_title))
                )
            }
        }
    }

    fun showCustomView(
        view: View?,
        callback: CustomViewCallback?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?) {
        // Only one custom view can be shown at a time. A second request is turned down by telling
        // its callback that the view is hidden, which leaves the one already on screen in place.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        } else {
            customView = view

            webView?.visibility = View.GONE
            customViewContainer?.visibility = View.VISIBLE
            customViewContainer?.addView(view)
            this.customViewCallback = callback
            enterFullScreenMode()
        }
    }

    fun hideCustomView(webView: WebView?, customViewContainer: ConstraintLayout?) {
        // Returning early makes repeated hide calls harmless: they send no second callback and
        // cause no orientation change.
        if (customView == null) {
            return
        }

        webView?.visibility = View.VISIBLE

        customViewContainer?.visibility = View.GONE
        customView?.visibility = View.GONE
        // The view is removed from the container while customView still refers to it; clearing the
        // field first would lose the reference.
        customViewContainer?.removeView(customView)

        // Tells the WebView that the custom view has been dismissed.
        customViewCallback?.onCustomViewHidden()

        // Clearing the field lets the next showCustomView call go through.
        customView = null
        exitFullScreenMode()
    }

    /**
     * Takes the same parameters as showCustomView, and inlineWebVideo below takes those of
     * hideCustomView.
     */
    abstract fun fullScreenWebVideo(
        view: View?,
        callback: CustomViewCallback?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    )

    abstract fun inlineWebVideo(webView: WebView?, customViewContainer: ConstraintLayout?)
}
