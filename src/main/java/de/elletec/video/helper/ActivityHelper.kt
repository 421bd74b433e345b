/*
 * A stateless helper that forwards toolbar, sharing, fullscreen, external-link and web-video
 * requests to the host activity passed in, and shows the app's toast, store, recommendation,
 * notification-onboarding and rating UI. Each forwarding method checks the runtime type against
 * MainActivity and SettingsActivity and does nothing for null or for any other activity. The two
 * dialogs write a preference flag when the user taps a button and only then dismiss. The
 * permission and notification-settings helpers branch on the device's SDK level.
 */
package de.elletec.video.helper

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.ui.activity.MainActivity
import de.elletec.video.ui.activity.SettingsActivity

object ActivityHelper {

    fun setupToolBar(
        activity: FragmentActivity?,
        headerText: String?,
        displayBackNavigation: Boolean = false,
        displaySettings: Boolean = true
    ) {
        if (activity != null) {
            if (activity is MainActivity) activity.setHeaderDisplayType(
                headerText,
                displayBackNavigation,
                displaySettings
            )
            // SettingsActivity always gets false for the settings icon, whatever the caller
            // passed; setupToolBar(settingsActivity, "X", true, true) shows the back arrow but no
            // settings entry.
            if (activity is SettingsActivity) activity.setHeaderDisplayType(
                headerText,
                displayBackNavigation,
                false
            )
        }
    }

    fun removeArticleSharing(activity: FragmentActivity?) {
        if (activity != null) {
            if (activity is MainActivity) activity.removeArticleSharing()
            if (activity is SettingsActivity) activity.removeArticleSharing()
        }
    }

    /**
     * A call without a uri, or with one that UriHelper rejects, does nothing at all, including no
     * reporting.
     */
    fun handleExternalLink(activity: FragmentActivity?, uri: Uri? = null, shouldTrackTvNowLink: Boolean = true) {
        if (activity != null && uri != null && UriHelper.isValidUrl(uri.toString())) {
            // Reporting happens before the launch and only for links UriHelper marks as TV-now
            // links while the flag is true, so passing false opens the link without a report.
            if (UriHelper.isTVNowLink(uri) && shouldTrackTvNowLink) RTLAppActivity.reportingHelper.reportTVNowLink(uri)
            if (activity is MainActivity) activity.launchExternalLink(uri)
            if (activity is SettingsActivity) activity.launchExternalLink(uri)
        }
    }

    fun exitFullScreen(activity: FragmentActivity?) {
        if (activity != null) {
            if (activity is MainActivity) activity.exitFullscreen()
            if (activity is SettingsActivity) activity.exitFullscreen()
        }
    }

    fun enterFullScreen(activity: FragmentActivity?) {
        if (activity != null) {
            if (activity is MainActivity) activity.enterFullscreen()
            if (activity is SettingsActivity) activity.enterFullscreen()
        }
    }

    fun setUpArticleSharing(activity: FragmentActivity?, linkToShare: String?) {
        if (activity != null) {
            if (activity is MainActivity) activity.setArticleSharing(linkToShare)
            if (activity is SettingsActivity) activity.setArticleSharing(linkToShare)
        }
    }

    /**
     * All four arguments are passed to the activity unchanged, nulls included;
     * handleInlineWebVideo hands the web view and container back for the return to inline
     * playback.
     */
    fun handleFullScreenWebVideo(
        activity: FragmentActivity?,
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        if (activity != null) {
            if (activity is MainActivity) activity.fullScreenWebVideo(
                view,
                callback,
                webView,
                customViewContainer
            )
            if (activity is SettingsActivity) activity.fullScreenWebVideo(
                view,
                callback,
                webView,
                customViewContainer
            )
        }
    }

    fun handleInlineWebVideo(
        activity: FragmentActivity?,
        webView: WebView?,
        customViewContainer: ConstraintLayout?
    ) {
        if (activity != null) {
            if (activity is MainActivity) activity.inlineWebVideo(
                webView,
                customViewContainer
            )
            if (activity is SettingsActivity) activity.inlineWebVideo(
                webView,
                customViewContainer
            )
        }
    }

    /**
     * A null activity falls through to the else branch as well, so callers must handle a null
     * container.
     */
    fun getFullScreenContainer(activity: FragmentActivity?): ConstraintLayout? {
        return when (activity) {
            is MainActivity -> activity.getFullScreenContainer()
            is SettingsActivity -> activity.getFullScreenContainer()
            else -> null
        }
    }

    fun displayBrokenUrlToast(ctx: Context) {
        Toast.makeText(ctx, R.string.broken_url_message, Toast.LENGTH_SHORT).show()
    }

    /**
     * method to open the google play store
     */
    fun openMarket(ctx: Context) {
        val appPackageName: String = ctx.packageName
        try {
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // The fallback URL has its package id and the hl=de language parameter written in, not
            // taken from ctx, and any exception from this second start reaches the caller.
            ctx.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=de.elletec.video&hl=de")
                )
            )
        }
    }

    /**
     * method to create an intent in order to recommend the app
     */
    fun recommendApp(ctx: Context) {
        val shareIntent = Intent()
        // The shared text is two lines: the send_to string, a newline, then send_to_link parsed as
        // HTML in legacy mode (flag 0), which %s turns into plain text with the markup removed.
        val linkToGooglePlay =
            String.format(
                "%s\n%s",
                ctx.getString(R.string.send_to),
                HtmlCompat.fromHtml(ctx.getString(R.string.send_to_link), 0)
            )
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, linkToGooglePlay)
        shareIntent.type = "text/plain"
        // Wrapping in a chooser shows the app picker with the recommend title every time, even if
        // the user has set a default share target.
        ctx.startActivity(
            Intent.createChooser(
                shareIntent,
                ctx.getString(R.string.intent_recommend_title)
            )
        )
    }

    /**
     * Displays the notification dialog where the user can either choose to enable or disable
     * notifications on the CleverPush dashboard.
     *
     * Also we set a preference value to indicate that the user has interacted with the notification onBoarding dialog.
     */
    fun showNotificationDialog(activity: Activity?) {
        // With a null activity nothing is built or shown.
        activity?.let {
            val dialog = Dialog(activity).apply {
                // The listener fires on each show, so every display of the dialog is reported as a
                // screen view.
                setOnShowListener { RTLAppActivity.reportingHelper.reportOnBoardingPushScreenView() }
                // Window features must be requested before setContentView; requesting them after
                // content is added throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back presses and outside taps do not close the dialog, so it ends only through
                // one of its two buttons.
                setCancelable(false)
                setContentView(R.layout.dialog_ask_for_notifications)
                // A transparent window background lets the layout's own shape define the dialog's
                // visible edges.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            (dialog.findViewById<View>(R.id.enable_notifications) as? AppCompatButton)?.setOnClickListener(
                handleNotificationDialogClickEvent(true, activity, dialog)
            )
            (dialog.findViewById<View>(R.id.disable_notifications) as? AppCompatTextView)?.setOnClickListener(
                handleNotificationDialogClickEvent(false, activity, dialog)
            )
            dialog.show()
        }
    }

    /**
     * Both buttons use this listener and differ only in userOptInStatus; the preference flag is
     * set for either choice, the choice is reported and forwarded to the push helper, and the
     * dialog is dismissed last.
     */
    private fun handleNotificationDialogClickEvent(
        userOptInStatus: Boolean,
        context: Context,
        dialog: Dialog
    ): View.OnClickListener {
        return View.OnClickListener {
            PreferencesHelper.setNotificationOptOutChoice()
            RTLAppActivity.reportingHelper.reportOnBoardingNotificationChoice(userOptInStatus)
            CleverPushHelper.handleUserNotificationChoice(context, userOptInStatus)
            dialog.dismiss()
        }
    }

    /**
     * method that asks the user to rate the app
     */
    fun showRatingsDialog(activity: Activity?) {
        activity?.let {
            val dialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(false)
                setContentView(R.layout.dialog_app_rating)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Unlike the notification dialog's safe casts, these casts throw if either id is
            // missing from the layout or is not an AppCompatTextView.
            val disableNotificationTextView =
                dialog.findViewById<View>(R.id.button_no_thanks) as AppCompatTextView
            disableNotificationTextView.setOnClickListener {
                PreferencesHelper.setInAppRatingShown()
                dialog.dismiss()
            }

            val openStoreView =
                dialog.findViewById<View>(R.id.button_to_store) as AppCompatTextView
            // Both buttons mark the rating as shown, so declining and going to the store are
            // recorded the same way.
            openStoreView.setOnClickListener {
                PreferencesHelper.setInAppRatingShown()
                openMarket(activity)
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * From API 33, POST_NOTIFICATIONS is a runtime permission and any result other than
     * PERMISSION_DENIED counts as granted; on older versions the method returns true.
     */
    fun hasSystemNotificationPermission(context: Context) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_DENIED
        } else {
            true
        }

    /**
     * Opens the built in system notifications dialog in the app settings, accessible via the system settings page.
     */
    fun openSystemNotifications(context: Context) {
        val intent = Intent()
        // From API 26 the package name goes in the documented EXTRA_APP_PACKAGE extra; on older
        // versions it is sent under the "app_package" and "app_uid" keys together with the app's
        // uid.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        // The ContextCompat variant is called with null options, so no activity transition bundle
        // is used.
        startActivity(context, intent, null)
    }

    /**
     * Precondition: ctx must be a MainActivity whose layout has no_net_container; any other
     * context, or a missing view, makes the !! throw a NullPointerException.
     */
    fun getNoConnectivityLayout(ctx: Context) =
        (ctx as? MainActivity)?.findViewById<ConstraintLayout>(R.id.no_net_container)!!

}
