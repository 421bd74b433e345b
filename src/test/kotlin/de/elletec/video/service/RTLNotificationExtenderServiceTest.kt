/*
 * Follows a push message from the notification it builds to the article screen it opens. With the
 * content server, consent and a stored notification choice in place, the extender service builds
 * the notification. The test takes the last intent saved in its content PendingIntent and launches
 * the main activity with it. It then waits until the nav host reaches the article destination and
 * checks its arguments, the click event recorded by the push library, and the analytics hit
 * carrying the campaign source.
 */
package de.elletec.video.service

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.cleverpush.CleverPush
import com.cleverpush.Notification
import com.google.android.gms.analytics.GoogleAnalytics
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.helper.PreferencesHelper
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.probeAt
import de.elletec.video.storeConsent
import de.elletec.video.ui.activity.MainActivity
import de.elletec.video.useWifi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RTLNotificationExtenderServiceTest {

    /**
     * Each test gets a fresh server, which tearDown closes.
     */
    private val server = ContentServer()
    /**
     * The assertions rely on the id 599001 at the end of the path and the encoded %26 inside
     * utm_source.
     */
    private val url = "https://www.videoapp.example/news/panorama/chronik-frueherer-beschluesse-599001.html?utm_campaign=push&utm_source=eil%26top"

    @After
    fun tearDown() = server.close()

    @Test
    fun aPushOpensItsArticleThroughTheDeepLink() {
        server.useForApp()
        useWifi()
        probeAt(server.port)
        storeConsent(true)
        PreferencesHelper.setNotificationOptOutChoice()
        val service = Robolectric.setupService(RTLNotificationExtenderService::class.java)
        // The service returns a builder or null; the !! makes a missing notification fail here.
        val push = service.processNotification(Notification("n1008", "Chronik", "Frühere Beschlüsse", url), "news")!!.build()
        // savedIntents records the intents wrapped by the PendingIntent, and the last one is what
        // a tap would fire.
        val intent = shadowOf(push.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val main = launchMain(intent)
        var home: NavController? = null
        // home is reassigned on every poll, because the nav host only exists once the activity has
        // created its fragments.
        idleUntil {
            home = (main.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.navController
            home?.currentDestination?.id == R.id.articleFragment
        }
        val args = home!!.currentBackStackEntry!!.arguments!!
        assertEquals("599001", args.getString("articleid"))
        // The fallback URL is the push link without its query.
        assertEquals(url.substringBefore('?'), args.getString("fallbackUrl"))
        assertTrue(CleverPush.getInstance(main).trackedEvents.contains("notificationClicked:n1008"))
        // The campaign values are reported as sent, an encoded "&" kept inside its value.
        assertEquals("eil&top", GoogleAnalytics.getInstance(main).trackers.flatMap { it.hits }.last { it["&cd"] == "external_open" }["&cs"])
    }
}
