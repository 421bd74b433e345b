// Stand-in for the CleverPush SDK (not served by any registry): the service a push is handed to
// before it is shown. [processNotification] does what the SDK does on arrival: it lets the app
// extend the notification, then builds it.
package com.cleverpush.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.cleverpush.Notification

abstract class NotificationExtenderService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** @return true when the app shows the notification itself. */
    abstract fun onNotificationProcessing(notification: Notification?): Boolean

    fun processNotification(notification: Notification, channelId: String): NotificationCompat.Builder? {
        if (onNotificationProcessing(notification)) return null
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
        return notification.extender?.extend(builder) ?: builder
    }
}
