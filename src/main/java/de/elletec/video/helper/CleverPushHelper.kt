/*
 * Thin wrappers over the CleverPush instance, fetched on each call from the given context. They
 * cover setup with the channel and a callback for opened notifications, subscribing or
 * unsubscribing on the user's choice, showing topics and the subscription id, and reporting opened
 * notifications and article page views.
 */
package de.elletec.video.helper

import android.app.Activity
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.cleverpush.CleverPush
import com.cleverpush.Notification
import com.cleverpush.listener.SubscribedCallbackListener
import de.elletec.video.data.model.article.ArticleTracking

/**
 * Push notifications through CleverPush: subscription, topics and tracking.
 */
object CleverPushHelper {

    private const val CHANNEL_ID = "EXAMPLECHANNEL01"

    fun setupCleverPush(activity: Activity, onNotificationOpened: (Notification) -> Unit) {
        CleverPush.getInstance(activity).init(CHANNEL_ID) { onNotificationOpened(it) }
    }

    /**
     * Subscribes on opt-in and unsubscribes on opt-out; the listener hears only the subscription.
     */
    fun handleUserNotificationChoice(context: Context, optIn: Boolean, listener: SubscribedCallbackListener? = null) {
        val cleverPush = CleverPush.getInstance(context)
        if (optIn) cleverPush.subscribe(listener) else cleverPush.unsubscribe()
    }

    fun getNotificationSubscriptionStatus(context: Context): Boolean = CleverPush.getInstance(context).isSubscribed()

    fun getCleverPushChannelDialog(activity: Activity) = CleverPush.getInstance(activity).showTopicsDialog(activity)

    fun getCleverPushSubscriptionDetails(activity: Activity?, textView: AppCompatTextView) {
        // Without an activity the text view is left unchanged.
        activity ?: return
        // Shows "-" while there is no subscription id.
        textView.text = CleverPush.getInstance(activity).getSubscriptionId() ?: "-"
    }

    fun trackNotificationOpened(context: Context, notificationId: String) =
        CleverPush.getInstance(context).trackNotificationClicked(notificationId)

    /**
     * An article view counts with its URL and the article's IVW and ressort tracking.
     */
    fun trackArticleView(context: Context, url: String?, tracking: ArticleTracking?) {
        // Without a URL nothing is tracked.
        url ?: return
        val params = mutableMapOf<String, String>()
        tracking?.ivw?.let { params["ivw"] = it }
        // Each key is added only when its value is present; with no tracking data the page view
        // goes out with an empty map.
        tracking?.ressort?.label?.let { params["ressort"] = it }
        CleverPush.getInstance(context).trackPageView(url, params)
    }
}
