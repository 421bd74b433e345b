/*
 * Runs the first screen of the app. It starts the SourcePoint consent flow, and once privacy
 * settings are applied it reports the first consent screen, offers one dialog and navigates on.
 * The target is home, or for a notification launch either an external link followed by home or an
 * article route built from the notification URL. onBoardingFinished records that consent
 * completed, so a later onViewCreated on the same instance goes straight home instead of running
 * consent again.
 */
package de.elletec.video.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs

import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent

import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.PreferencesHelper
import de.elletec.video.helper.PrivacyHelper
import de.elletec.video.helper.SourcePointHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.interfaces.PrivacyListeners
import de.elletec.video.interfaces.SourcePointListeners

import kotlinx.coroutines.launch

class OnBoardingFragment : Fragment() {
    private val args: OnBoardingFragmentArgs by navArgs()
    /**
     * Set only in privacyUpdated. It lives in this instance, not in preferences, so a recreated
     * fragment starts again with false.
     */
    private var onBoardingFinished = false
    /**
     * Every access returns the same PreferencesHelper object.
     */
    private val preferencesHelper: PreferencesHelper by lazy { PreferencesHelper }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty title, with no back or settings buttons, while onboarding shows.
        ActivityHelper.setupToolBar(activity, "", displayBackNavigation = false, displaySettings = false)
        if (onBoardingFinished) handleDefaultHomeNavigation()
        else initSourcePoint()
    }

    /**
     * Initialize sourcepoint library
     */
    private fun initSourcePoint() {
        // Control comes back through gdprUserConsentReady. Onboarding then continues from the
        // PrivacyListeners handed to PrivacyHelper, not from this method.
        SourcePointHelper(
            requireContext(),
            activity?.findViewById(android.R.id.content),
            10000L
        ).buildGDPRConsentLib(RTLApplication.spConfig, object : SourcePointListeners {
            override fun gdprUserConsentReady(gdprUserConsent: GDPRUserConsent?) {
                // If the fragment has lost its activity by then, no settings are applied and
                // onboarding does not continue from this callback.
                activity?.let {
                    PrivacyHelper.setPrivacySettings(it, createPrivacyListener())
                }
            }
        }).run()
    }

    private fun createPrivacyListener(): PrivacyListeners {
        return object : PrivacyListeners {
            override fun privacyUpdated() {
                // Report the initial consent screen only once
                if (!preferencesHelper.initialConsentScreenReported()) {
                    preferencesHelper.setInitialConsentScreenReported()
                    RTLAppActivity.reportingHelper.reportConsentScreenView()
                }
                handleUserChoiceDialogs()
                // Set before navigating, so that if this instance's view is created again the
                // consent step is skipped.
                onBoardingFinished = true
                handleAppNavigation()
            }
        }
    }

    private fun handleUserChoiceDialogs() {
        activity?.let {
            // Check first if the notification user choice is already made,
            // else show the notification dialog instead of the rating dialog.
            if (!preferencesHelper.hasNotificationOptOutChoice()) {
                // Show the notification dialog from the activity's lifecycle scope
                it.lifecycleScope.launch {
                    ActivityHelper.showNotificationDialog(it)
                }
            } else {
                // Rating is offered only when the notification choice already exists, so each pass
                // shows at most one of the two dialogs.
                if (RTLAppActivity().canShowRatingDialog()) ActivityHelper.showRatingsDialog(it)
            }
        }
    }

    private fun handleAppNavigation() {
        // isNotificationIntent defaults to false, so ordinary launches go home.
        if (args.isNotificationIntent) {
            handleNotificationNavigation()
        } else {
            handleDefaultHomeNavigation()
        }
    }

    private fun handleDefaultHomeNavigation() {
        handleOnBoardingNavigation(OnBoardingFragmentDirections.actionOnboardingToHome())
    }

    private fun handleNotificationNavigation() {
        // Reporting runs before the URL is stripped or checked, so it does not depend on which
        // route is taken below.
        reportNotificationOpened(args.notificationUrl, args.notificationId)

        // Open external urls outside the app, otherwise navigate to the article detail screen
        UriHelper.removeQueryParameters(args.notificationUrl)?.let { url ->
            if (UriHelper.isExternalUrl(Uri.parse(url))) {
                activity?.let {
                    // Both the external open and the home navigation sit inside the activity
                    // check, so without an activity neither happens.
                    ActivityHelper.handleExternalLink(it, Uri.parse(url))
                    // Navigate to home by default
                    handleDefaultHomeNavigation()
                }
            } else {
                // In-app article route: the stripped URL becomes the fallback, the article id
                // comes from UriHelper, and the ad zone and title stay null.
                handleOnBoardingNavigation(
                    OnBoardingFragmentDirections.actionGlobalArticlenavigation(
                        articleadzoneid = null,
                        articleTitle = null,
                        articleid = UriHelper.getValidArticleId(url),
                        fallbackUrl = url
                    )
                )
            }
        }
    }

    private fun reportNotificationOpened(articleUrl: String?, notificationId: String?) {
        context?.let {
            // The two reports are independent. The URL report needs a non-blank, valid URL, and
            // the CleverPush one needs a non-blank id, so either, both or neither may be sent.
            if (!articleUrl.isNullOrBlank() && UriHelper.isValidUrl(articleUrl)) {
                RTLAppActivity.reportingHelper.reportNotificationOpened(articleUrl, it)
            }
            if (!notificationId.isNullOrBlank()) {
                CleverPushHelper.trackNotificationOpened(it, notificationId)
            }
        }
    }

    private fun handleOnBoardingNavigation(direction: NavDirections) {
        // navigate throws if the action is not valid from the current destination, and
        // findNavController throws if no controller is found. Both are swallowed, so onboarding
        // simply stays on screen.
        try {
            activity?.findNavController(R.id.nav_host_container)?.navigate(direction)
        } catch (_: Exception) {
            // Navigation not done
        }
    }
}
