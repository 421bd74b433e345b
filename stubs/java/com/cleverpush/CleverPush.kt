// Stand-in for the CleverPush SDK (not served by any registry). It keeps the subscription state and
// topics in shared preferences and keeps what it was sent to track; it sends nothing.
package com.cleverpush

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.cleverpush.listener.NotificationOpenedListener
import com.cleverpush.listener.SubscribedCallbackListener
import java.util.UUID

class CleverPush private constructor(context: Context) {

    companion object {
        private var instance: CleverPush? = null

        @JvmStatic
        fun getInstance(context: Context): CleverPush =
            instance?.takeIf { it.prefs === prefsOf(context) } ?: CleverPush(context).also { instance = it }

        private fun prefsOf(context: Context) = context.getSharedPreferences("cleverpush", Context.MODE_PRIVATE)
    }

    private val prefs = prefsOf(context)

    var channelId: String? = null
        private set
    var notificationOpenedListener: NotificationOpenedListener? = null
        private set
    var trackingConsent = false
        private set

    /** What was tracked, as "name:args", oldest first. */
    val trackedEvents = mutableListOf<String>()

    /** The channel's topics, as (id, name). */
    val availableTopics = listOf("topic-news" to "Nachrichten", "topic-sport" to "Sport", "topic-stars" to "Stars")

    fun init(channelId: String, notificationOpenedListener: NotificationOpenedListener?) {
        this.channelId = channelId
        this.notificationOpenedListener = notificationOpenedListener
    }

    fun setTrackingConsent(consent: Boolean) {
        trackingConsent = consent
    }

    fun isSubscribed(): Boolean = prefs.contains("subscriptionId")

    fun getSubscriptionId(): String? = prefs.getString("subscriptionId", null)

    /**
     * The subscription id is a random UUID made on the device and the listener is called at once,
     * so onFailure is never reached; the CleverPush SDK gets the subscription from its server.
     */
    fun subscribe(listener: SubscribedCallbackListener?) {
        val id = getSubscriptionId() ?: UUID.randomUUID().toString()
        prefs.edit().putString("subscriptionId", id).commit()
        listener?.onSuccess(id)
    }

    fun unsubscribe() {
        prefs.edit().remove("subscriptionId").commit()
    }

    fun getSubscriptionTopics(): Set<String> = prefs.getStringSet("topics", null) ?: availableTopics.map { it.first }.toSet()

    fun setSubscriptionTopics(topicIds: Array<String>) {
        prefs.edit().putStringSet("topics", topicIds.toSet()).commit()
    }

    /** A plain multi-choice dialog over the channel's topics. */
    fun showTopicsDialog(activity: Activity) {
        val chosen = availableTopics.map { it.first in getSubscriptionTopics() }.toBooleanArray()
        AlertDialog.Builder(activity)
            .setTitle("Themen")
            .setMultiChoiceItems(availableTopics.map { it.second }.toTypedArray(), chosen) { _, which, checked -> chosen[which] = checked }
            .setPositiveButton("OK") { _, _ ->
                setSubscriptionTopics(availableTopics.filterIndexed { index, _ -> chosen[index] }.map { it.first }.toTypedArray())
            }
            .show()
    }

    fun trackPageView(url: String, params: Map<String, String>) = track("pageView:$url:$params")

    fun trackNotificationClicked(notificationId: String) = track("notificationClicked:$notificationId")

    /**
     * Nothing is sent; events only pile up in trackedEvents, whereas the CleverPush SDK reports
     * page views and clicks to its server.
     */
    private fun track(event: String) {
        if (trackingConsent) trackedEvents.add(event)
    }
}
