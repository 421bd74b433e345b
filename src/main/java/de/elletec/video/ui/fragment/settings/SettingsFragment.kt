/*
 * Builds the settings screen: each time its view is created it sets up the toolbar, reports a
 * screen view, wires the two fixed buttons and fills two lists. One list holds four fixed feedback
 * items built here; the other holds the secondary navigation items kept by RTLAppActivity. Both
 * lists send clicks to handleItemClicked, which reports the item and then acts on its id:
 * recommend the app, write a feedback mail, open the store page or show an info dialog. Any other
 * item goes to handleSettingsUri, which opens its link externally or as an in-app article. The
 * privacy button opens a Sourcepoint consent manager whose callbacks check that the fragment and
 * activity are still usable.
 */
package de.elletec.video.ui.fragment.settings

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.SettingsAdapter
import de.elletec.video.data.model.NavigationItem
import de.elletec.video.databinding.FragmentSettingsBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.PrivacyHelper
import de.elletec.video.helper.SourcePointHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.interfaces.SourcePointListeners

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * True only during the first onViewCreated of this fragment instance, so the report can tell a
     * first visit from a later view recreation on the same instance, which reports false; it is
     * reset at the end of onViewCreated.
     */
    private var isFirstScreenView = true

    /*
     * private data to avoid miss-use
     */
    companion object {
        private const val APP_TESTING_URL = "https://www.videoapp.example/app-testing"
        private const val KEY_ITEM_FOOTER_RECOMMEND_APP = "recommend_app"
        private const val KEY_ITEM_FOOTER_SEND_FEEDBACK = "send_feedback"
        private const val KEY_ITEM_FOOTER_REVIEW_APP = "review_app"
        private const val KEY_ITEM_FOOTER_APP_INFO = "app_info"
        private const val KEY_ITEM_FOOTER_ARTICLE_TEST = "article_test"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        ActivityHelper.setupToolBar(activity, headerText = getString(R.string.more_header))
        ActivityHelper.removeArticleSharing(activity)

        // Internal Reporting
        RTLAppActivity.reportingHelper.reportSettingsScreenView(isFirstScreenView)

        // Setup layout
        setupClickListeners()
        initRecyclerViews()

        // Reset flag
        isFirstScreenView = false
    }

    private fun getListOfFooterItems(): List<NavigationItem> {
        // Returns an empty list when main or secondary is null, so the footer recycler shows no
        // rows instead of failing.
        return RTLAppActivity.navigationData.main?.secondary.orEmpty()
    }

    private fun setupClickListeners() {
        // Each button reports its label through the reporting helper before acting, the same
        // pattern handleItemClicked uses for list items.
        binding.pushNotification.setOnClickListener {
            RTLAppActivity.reportingHelper.reportSettingsItem(getString(R.string.notification_item))
            findNavController().navigate(R.id.action_settings_to_notification)
        }
        binding.privacySettings.setOnClickListener {
            RTLAppActivity.reportingHelper.reportSettingsItem(getString(R.string.privacy_center))
            displaySourcePointPrivacyManager()
        }
    }

    private fun getListOfFeedBackItems(): List<NavigationItem> {
        // Insertion order is display order: rate, share, feedback, app info. Each id here must
        // match a branch in handleItemClicked; an unmatched id would fall through to
        // handleSettingsUri with the item's link, which does nothing when that link is null.
        return mutableListOf<NavigationItem>().apply {
            add(
                NavigationItem(
                    id = KEY_ITEM_FOOTER_REVIEW_APP,
                    text = getString(R.string.intent_rate_app),
                    null,
                    null
                )
            )
            add(
                NavigationItem(
                    id = KEY_ITEM_FOOTER_RECOMMEND_APP,
                    text = getString(R.string.intent_share_app),
                    null,
                    null
                )
            )
            add(
                NavigationItem(
                    id = KEY_ITEM_FOOTER_SEND_FEEDBACK,
                    text = getString(R.string.intent_send_feedback),
                    null,
                    null
                )
            )
            add(
                NavigationItem(
                    id = KEY_ITEM_FOOTER_APP_INFO,
                    text = getString(R.string.app_info_settings_text),
                    null,
                    null
                )
            )
        }
    }

    /**
     * Initializes the recycler views
     */
    private fun initRecyclerViews() {
        // Feedback recycler view
        binding.feedBackRecycler.layoutManager = LinearLayoutManager(activity)
        // Both adapters share one click handler, so what a row does depends only on its id and
        // link, not on which list it came from.
        binding.feedBackRecycler.adapter = SettingsAdapter(navigationItems = getListOfFeedBackItems()) {
            handleItemClicked(it)
        }

        // Footer recycler view
        binding.footerRecycler.layoutManager = LinearLayoutManager(activity)
        binding.footerRecycler.adapter = SettingsAdapter(navigationItems = getListOfFooterItems()) {
            handleItemClicked(it)
        }
    }

    private fun displaySourcePointPrivacyManager() {
        // Sourcepoint
        val context = context ?: return
        // The root view is used as the container for the consent screen, so it must be a
        // ViewGroup; if the context or a suitable view is missing, nothing is shown.
        val container = view as? ViewGroup ?: return
        SourcePointHelper(context, container, 10000L)
            .buildGDPRConsentLib(RTLApplication.spConfig, object : SourcePointListeners {
                override fun gdprUserConsentReady(gdprUserConsent: GDPRUserConsent?) {
                    // The callback can arrive after the user has left, so settings are applied
                    // only while the activity exists and is neither finishing nor destroyed.
                    activity?.takeIf { !it.isFinishing && !it.isDestroyed }
                        ?.let { PrivacyHelper.setPrivacySettings(it) }
                }

                override fun reportConsentScreenView() {
                    // Skips the report once the fragment is no longer attached to its activity.
                    if (isAdded) {
                        RTLAppActivity.reportingHelper.reportPrivacyScreenView()
                    }
                }
            })
            .showPm()
    }

    private fun sendFeedback() {
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "android-app@videoapp.example", null)
        ).apply {
            // Appends the version in brackets to the localized subject, for example "<subject>
            // (6.2.5)".
            val subject = "${getString(R.string.feedback_email_subject)} (${getVersionInfoForDisplay()})"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // The three leading line breaks leave room for the user to type above the appended
            // device details.
            val deviceDetails = "\n\n\n${getString(R.string.feedback_body_title)}:\n${getDeviceDetails()}"
            putExtra(Intent.EXTRA_TEXT, deviceDetails)
        }
        // The chooser lets the user pick any app that handles the mailto intent.
        startActivity(Intent.createChooser(intent, getString(R.string.intent_feedback_title)))
    }

    private fun getVersionInfoForDisplay(): String {
        return "6.2.5"
    }

    private fun getDeviceDetails(): String {
        // Builds three labeled lines (API level, manufacturer and Android release); the feedback
        // mail and the info dialog both use this text.
        return "${getString(R.string.feedback_body_api)}: ${Build.VERSION.SDK_INT}" +
                "\n${getString(R.string.feedback_body_manufacturer)}: ${Build.MANUFACTURER}" +
                "\n${getString(R.string.feedback_body_version)}: ${Build.VERSION.RELEASE}"
    }

    private fun displayInfoDialog() {
        // If the activity is null, we cannot show the dialog
        val activity = activity ?: return

        // Create and initiates dialogue
        val infoDialog = Dialog(activity)
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        infoDialog.setCancelable(true)
        infoDialog.setContentView(R.layout.custom_dialog_app_info)
        infoDialog.window?.setBackgroundDrawable(ColorDrawable(0))

        // Update content of the dialogue
        infoDialog.findViewById<AppCompatTextView>(R.id.infoVersionDetails)?.text =
            getVersionInfoForDisplay()

        // The text view itself is handed to the CleverPush helper, which fills in its content.
        infoDialog.findViewById<AppCompatTextView>(R.id.infoCleverPushDetails)?.let {
            CleverPushHelper.getCleverPushSubscriptionDetails(activity, it)
        }

        infoDialog.findViewById<AppCompatTextView>(R.id.infoDeviceDetails)?.text =
            getDeviceDetails()

        // Show dialogue
        infoDialog.show()
    }

    private fun handleItemClicked(item: NavigationItem?) {
        // Clicks on the article_test item are not reported.
        if (item?.id != KEY_ITEM_FOOTER_ARTICLE_TEST) {
            RTLAppActivity.reportingHelper.reportSettingsItem(item?.text)
        }
        when {
            // Ids are compared ignoring case, so an id such as "Send_Feedback" in the navigation
            // data also opens the feedback mail. A null item matches no branch and ends in
            // handleSettingsUri(null), which does nothing.
            item?.id.equals(KEY_ITEM_FOOTER_RECOMMEND_APP, true) -> {
                ActivityHelper.recommendApp(requireActivity())
            }
            item?.id.equals(KEY_ITEM_FOOTER_SEND_FEEDBACK, true) -> {
                sendFeedback()
            }
            item?.id.equals(KEY_ITEM_FOOTER_REVIEW_APP, true) -> {
                ActivityHelper.openMarket(requireActivity())
            }
            item?.id.equals(KEY_ITEM_FOOTER_APP_INFO, true) -> {
                displayInfoDialog()
            }
            else -> {
                handleSettingsUri(item?.link)
            }
        }
    }

    private fun handleSettingsUri(link: Uri?) {
        if (link != null) {
            // External links are handed to ActivityHelper. Every other link opens as an article
            // inside the app, using the full link as fallbackUrl and the article id that UriHelper
            // derives from it.
            if (UriHelper.isExternalUrl(link)) {
                ActivityHelper.handleExternalLink(activity, link)
            } else {
                findNavController().navigate(
                    SettingsFragmentDirections.actionGlobalArticlenavigation(
                        articleadzoneid = "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/_default",
                        articleTitle = getString(R.string.more_header),
                        articleid = UriHelper.getValidArticleId(link.toString()),
                        fallbackUrl = link.toString()
                    )
                )
            }
        }
    }
}
