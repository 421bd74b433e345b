/*
 * Hooks into the push library's notification processing to customise each incoming push before it
 * is shown: auto-cancel on tap, a fixed vibration pattern, a red light and a tap action. The tap
 * action is a navigation deep link into the home graph's onBoardingFragment carrying the push URL,
 * id and a flag marking the start as notification-triggered.
 */
package de.elletec.video.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.graphics.Color
import android.os.Bundle

import androidx.navigation.NavDeepLinkBuilder

import com.cleverpush.Notification
import com.cleverpush.service.NotificationExtenderService

import de.elletec.video.R
import de.elletec.video.RTLApplication

class RTLNotificationExtenderService : NotificationExtenderService() {

    companion object {
        private const val PATTERN_ONE = 100L
        private const val PATTERN_TWO = 200L
        private const val PATTERN_THREE = 300L
        private const val PATTERN_FOUR = 400L
        private const val PATTERN_FIVE = 500L
        private const val NOTIFICATION_URL_ARGUMENT = "notificationUrl"
        private const val NOTIFICATION_INTENT_ARGUMENT = "isNotificationIntent"
        private const val NOTIFICATION_ID_ARGUMENT = "notificationId"
        /**
         * Alternating off and on durations in milliseconds as read by the notification vibrate
         * pattern, starting with a 100 ms delay before the first vibration.
         */
        private val VIBRATION = longArrayOf(PATTERN_ONE, PATTERN_TWO, PATTERN_THREE, PATTERN_FOUR,
            PATTERN_FIVE, PATTERN_FOUR, PATTERN_THREE, PATTERN_TWO, PATTERN_FOUR)
    }

    @SuppressLint("RestrictedApi")
    override fun onNotificationProcessing(notification: Notification?): Boolean {
        // Returns false after the extender is set or when no notification arrives; only an
        // exception from setExtender returns true.
        if (notification != null) {
            try {
            notification.setExtender { builder ->
                builder.setAutoCancel(true)
                builder.setContentIntent(buildNavDeepLink(notification.url, notification.id))
                builder.setVibrate(VIBRATION)
                builder.setLights(Color.RED, 1, 1)
                builder
            }
            } catch (e: Exception){
                return true
            }
        }
        return false
    }

    private fun buildNavDeepLink(notificationUrl: String?, notificationId: String?) : PendingIntent{
        val bundle = Bundle()
        bundle.putBoolean(NOTIFICATION_INTENT_ARGUMENT, true)
        bundle.putString(NOTIFICATION_URL_ARGUMENT, notificationUrl)
        bundle.putString(NOTIFICATION_ID_ARGUMENT, notificationId)
        val pendingIntentBuilder = NavDeepLinkBuilder(RTLApplication.appContext)
            .setGraph(R.xml.homesection)
            .setDestination(R.id.onBoardingFragment)
            .setArguments(bundle)
        // The current time truncated to Int serves as request code, so pushes created at different
        // times get separate PendingIntents and FLAG_UPDATE_CURRENT does not replace an earlier
        // push's arguments.
        return pendingIntentBuilder.createTaskStackBuilder().getPendingIntent(System.currentTimeMillis().toInt(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
    }

}
