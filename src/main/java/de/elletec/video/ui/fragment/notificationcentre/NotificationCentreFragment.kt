/*
 * Shows the notification list from NotificationCentreViewModel with a loading state, an empty
 * message and pull-to-refresh, plus an opt-in switch whose section follows the subscription status
 * reported by CleverPushHelper. A load error starts a runnable that checks the network once a
 * second and retries once the network is back; onStop removes it. The section's visibility is
 * worked out again on each resume and after each subscription result, always on the lifecycle
 * scope. A tap leaves the app for an external link and otherwise opens the article screen. The
 * view model is assigned in onViewCreated, before the listeners and observers that use it are set
 * up.
 */
package de.elletec.video.ui.fragment.notificationcentre

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cleverpush.listener.SubscribedCallbackListener
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.NotificationCentreAdapter
import de.elletec.video.data.model.Notification
import de.elletec.video.databinding.FragmentNotificationCentreBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.viewmodels.NotificationCentreViewModel
import kotlinx.coroutines.launch

/**
 * The notifications tab: the pushes sent so far, newest first, and an opt-in switch while the
 * user is not subscribed.
 */
class NotificationCentreFragment : Fragment(R.layout.fragment_notification_centre) {

    /**
     * Bound to the layout given in the constructor and valid only while the view exists.
     */
    private val binding by viewBinding(FragmentNotificationCentreBinding::bind)

    /**
     * Assigned in onViewCreated; the retry runnable and the refresh listener read it, so neither
     * may run earlier.
     */
    private lateinit var viewModel: NotificationCentreViewModel

    private lateinit var notificationCentreAdapter: NotificationCentreAdapter

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reported once in onViewCreated and then cleared, so a view recreated later, for example
     * after going back, is reported as a repeat.
     */
    private var isFirstScreenView = true

    /// Polls once a second until the network is back, then repeats the failed load once
    private val reTryNotificationsDownload = object : Runnable {
        // Each ERROR posts this same runnable again. removeCallbacks drops any other queued copy,
        // so one return of the network leads to a single retry.
        override fun run() {
            if (RTLApplication().isNetworkAvailable()) {
                handler.removeCallbacks(this)
                viewModel.retry()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Both outcomes refresh the section, since the subscription status may or may not have
     * changed; only a success is reported as an opt-in.
     */
    private val subscriptionListener = object : SubscribedCallbackListener {
        override fun onSuccess(subscriptionId: String) {
            RTLAppActivity.reportingHelper.reportNotificationCentreOptIn()
            setNotificationSectionVisibility()
        }

        override fun onFailure(exception: Throwable) {
            setNotificationSectionVisibility()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityHelper.setupToolBar(activity, getString(R.string.tab_notifications))
        // Reported on each view creation, with the flag true only the first time.
        RTLAppActivity.reportingHelper.reportNotificationCentreScreenView(isFirstScreenView)

        viewModel = ViewModelProvider(this).get(NotificationCentreViewModel::class.java)

        // isPressed separates a user touch from the isChecked set in
        // setNotificationSectionVisibility, so updating the switch from code does not subscribe
        // again; switching it off does nothing here.
        binding.switchNotifications.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed && isChecked) {
                CleverPushHelper.handleUserNotificationChoice(requireContext(), true, subscriptionListener)
            }
        }

        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(*FormatHelper.swipeRefreshResolvedColors)
            // The spinner is cleared at once. Without a network the gesture neither reloads nor
            // reports, and a reload is reported as a repeat screen view.
            setOnRefreshListener {
                isRefreshing = false
                if (RTLApplication().isNetworkAvailable()) {
                    RTLAppActivity.reportingHelper.reportNotificationCentreScreenView(false)
                    viewModel.reload()
                }
            }
        }

        // Created before initialiseObservers, whose observers call it.
        notificationCentreAdapter = NotificationCentreAdapter { handleItemClicked(it) }
        binding.notificationCentreRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            adapter = notificationCentreAdapter
        }

        initialiseObservers()
        isFirstScreenView = false
    }

    override fun onResume() {
        super.onResume()
        // The status is read again on every resume, so a change made while the screen was hidden
        // shows up.
        setNotificationSectionVisibility()
    }

    private fun initialiseObservers() {
        viewModel.notificationItemsList.observe(viewLifecycleOwner) {
            notificationCentreAdapter.submitList(it)
        }

        // A null state is passed to the adapter as DONE; an ERROR also starts the one-second
        // network polling.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            if (state == Constants.State.ERROR) handler.postDelayed(reTryNotificationsDownload, 1000)
            notificationCentreAdapter.setState(state ?: Constants.State.DONE)
        }

        // A null answer (no list in the response) keeps the message hidden
        viewModel.getIsEmpty().observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyNotificationsMessage.visibility = if (isEmpty == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * The opt-in section shows only while the user is not subscribed. Subscription callbacks may
     * arrive after the view is gone, so the view is checked on the lifecycle scope.
     */
    private fun setNotificationSectionVisibility() {
        lifecycleScope.launch {
            if (view != null) {
                val isSubscribed = CleverPushHelper.getNotificationSubscriptionStatus(requireContext())
                // Setting the switch from code leaves isPressed false, so the change listener does
                // not subscribe again.
                binding.switchNotifications.isChecked = isSubscribed
                binding.notificationSection.visibility = if (isSubscribed) View.GONE else View.VISIBLE
            }
        }
    }

    private fun handleItemClicked(notification: Notification?) {
        // A null notification or a notification without a URL is ignored, with no report and no
        // navigation.
        val url = notification?.url ?: return
        RTLAppActivity.reportingHelper.reportNotificationCentreArticleOpened(notification.title)
        // External links leave the app; any other link opens the article, with the full link as
        // fallback
        if (UriHelper.isExternalUrl(Uri.parse(url))) {
            ActivityHelper.handleExternalLink(activity, Uri.parse(url))
        } else {
            findNavController().navigate(
                NotificationCentreFragmentDirections.actionGlobalArticlenavigation(
                    null,
                    getString(R.string.tab_notifications),
                    UriHelper.getValidArticleId(url),
                    url
                )
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the polling runnable so it does not run while the screen is stopped.
        handler.removeCallbacks(reTryNotificationsDownload)
    }
}
