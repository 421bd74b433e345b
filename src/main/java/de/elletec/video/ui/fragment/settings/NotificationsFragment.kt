/*
 * Shows the push notification settings screen, where one switch reflects both the CleverPushHelper
 * subscription status and the system notification permission. onViewCreated sets up the toolbar,
 * back handling, the first-view report and the listeners. onResume resyncs the switch each time
 * the screen becomes visible. The lazily created subscription listener gets the asynchronous
 * outcome of an opt-in and updates the switch through handleNotificationSubscription.
 * setNotificationItemsVisibility switches between the category picker and the permission hint.
 */
package de.elletec.video.ui.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.cleverpush.listener.SubscribedCallbackListener
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.databinding.FragmentNotificationSettingsBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.CleverPushHelper
import kotlinx.coroutines.launch
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class NotificationsFragment : Fragment(R.layout.fragment_notification_settings) {

    private val binding by viewBinding(FragmentNotificationSettingsBinding::bind)
    private val subscriptionListener: SubscribedCallbackListener by lazy { createSubscriptionListener() }
    /**
     * True only until the first onViewCreated finishes. If the view is recreated from the back
     * stack, it is reported as a repeat view.
     */
    private var isFirstScreenView = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityHelper.setupToolBar(
            activity,
            getString(R.string.settings_header),
            true
        )

        // Bound to viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    NavHostFragment.findNavController(this@NotificationsFragment).popBackStack()
                }
            })
        RTLAppActivity.reportingHelper.reportNotificationsScreenView(isFirstScreenView)

        binding.apply {
            switchNotifications.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) {
                    if (!isChecked) {
                        // Turning the switch off hides the categories at once. Turning it on waits
                        // for the listener's onSuccess before showing them.
                        setNotificationItemsVisibility(false)
                    }
                    CleverPushHelper.handleUserNotificationChoice(requireContext(), isChecked, subscriptionListener)
                }
            }

            categoryGroupLayout.setOnClickListener {
                CleverPushHelper.getCleverPushChannelDialog(requireActivity())
            }

            // Any link in the permission hint opens the system notification settings
            BetterLinkMovementMethod.linkifyHtml(notificationPermissionTxtView).setOnLinkClickListener { _, _ ->
                ActivityHelper.openSystemNotifications(requireContext())
                true
            }
        }
        isFirstScreenView = false
    }

    private fun createSubscriptionListener(): SubscribedCallbackListener {
        return object : SubscribedCallbackListener {
            override fun onSuccess(subscriptionId: String) {
                RTLAppActivity.reportingHelper.reportSettingsOptIn()
                handleNotificationSubscription(notificationsActive = true)
            }

            override fun onFailure(t: Throwable) {
                // A failed opt-in resets the stored choice to off, without a listener, and then
                // unchecks the switch.
                CleverPushHelper.handleUserNotificationChoice(RTLApplication.appContext, false)
                handleNotificationSubscription(notificationsActive = false)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val notificationSubscriptionStatus = CleverPushHelper.getNotificationSubscriptionStatus(requireContext())
        val hasSystemNotificationPermission = ActivityHelper.hasSystemNotificationPermission(requireActivity())
        // Example: subscribed but without system permission gives false, so the switch is
        // unchecked and disabled and the permission hint is shown.
        val notificationsActive = notificationSubscriptionStatus && hasSystemNotificationPermission

        binding.switchNotifications.apply {
            isChecked = notificationsActive
            isEnabled = hasSystemNotificationPermission
        }
        setNotificationItemsVisibility(notificationsActive)
    }

    private fun setNotificationItemsVisibility(notificationsActive: Boolean) {
        binding.apply {
            if (notificationsActive) {
                notificationPermissions.visibility = View.GONE
                categoryGroupLayout.visibility = View.VISIBLE
            } else {
                // When notifications are off, the hint appears only if the missing system
                // permission is the reason.
                notificationPermissions.visibility =
                    if (ActivityHelper.hasSystemNotificationPermission(requireActivity())) View.GONE else View.VISIBLE
                categoryGroupLayout.visibility = View.GONE
            }
        }
    }

    private fun handleNotificationSubscription(notificationsActive: Boolean) {
        // lifecycleScope moves the update onto the main thread and drops it once the fragment is
        // destroyed. The view check skips the update when the callback arrives without a view.
        lifecycleScope.launch {
            if (view != null) {
                binding.switchNotifications.apply {
                    isChecked = notificationsActive
                    setNotificationItemsVisibility(notificationsActive)
                }
            }
        }
    }
}
