// Stand-in for the CleverPush SDK (not served by any registry): a received push notification.
package com.cleverpush

import androidx.core.app.NotificationCompat

class Notification(val id: String?, val title: String?, val text: String?, val url: String?) {
    var extender: NotificationCompat.Extender? = null
        private set

    fun setExtender(extender: NotificationCompat.Extender) {
        this.extender = extender
    }
}
