// Stand-in for the CleverPush SDK (not served by any registry): called when the user opens a push.
package com.cleverpush.listener

import com.cleverpush.Notification

fun interface NotificationOpenedListener {
    fun notificationOpened(notification: Notification)
}
