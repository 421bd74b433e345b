package de.elletec.video

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import de.elletec.video.helper.FirebaseHelper
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, its clock going on with the time, until [done] holds, letting background threads post back; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Hosts [graph] from [start] with [args] in a plain activity, as a tab's NavHostFragment does. */
fun openInNavHost(graph: Int, start: Int, args: Bundle): NavHostFragment {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    host.navController.apply { setGraph(navInflater.inflate(graph).apply { setStartDestination(start) }, args) }
    return host
}

/** Waits until the remote config defaults are loaded. */
fun awaitRemoteConfig() {
    var ready = false
    FirebaseHelper().ensureFirebaseConfig { ready = true }
    idleUntil { ready }
}

/** Stores a consent as the consent library does after "Accept all" or "Reject all". */
fun storeConsent(acceptedAll: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(RTLApplication.appContext).edit()
        .putString("sp.gdpr.userConsent", JSONObject().put("acceptedAll", acceptedAll).toString()).commit()
}

/**
 * Starts the content stand-in (stubs/content_server.py) on a free port for this test class and points
 * the app's content and push API defaults at it. Returns its base URL; [stop] ends it.
 */
class ContentServer : AutoCloseable {
    val port = java.net.ServerSocket(0).use { it.localPort }
    val baseUrl = "http://localhost:$port/"
    private val process = ProcessBuilder("python3", "stubs/content_server.py", "--port", "$port")
        .redirectError(ProcessBuilder.Redirect.DISCARD).start()

    init {
        val end = System.currentTimeMillis() + 30_000
        while (runCatching { java.net.Socket("localhost", port).close() }.isFailure) {
            check(System.currentTimeMillis() < end) { "content stand-in did not start" }
            Thread.sleep(50)
        }
    }

    /** Loads the app's remote-config defaults with the stand-in's base URLs. */
    fun useForApp() {
        awaitRemoteConfig() // the app's own defaults, loaded at start, come first
        val defaults = mutableMapOf<String, Any>()
        val parser = RTLApplication.appContext.resources.getXml(R.xml.remote_config_defaults)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                org.xmlpull.v1.XmlPullParser.START_TAG -> tag = parser.name
                org.xmlpull.v1.XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") defaults[key!!] = parser.text
                org.xmlpull.v1.XmlPullParser.END_TAG -> tag = null
            }
        }
        defaults["navi_base"] = baseUrl
        defaults["cleverpush_base_endpoint"] = "${baseUrl}cleverpush/"
        var done = false
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults).addOnCompleteListener { done = true }
        idleUntil { done }
    }

    /** Launches as a returning user would: a fresh start on Wi-Fi against this stand-in, consent given, push choice made. */
    fun useForReturningUser() {
        freshStart()
        useForApp()
        useWifi()
        probeAt(port)
        storeConsent(true)
        de.elletec.video.helper.PreferencesHelper.setNotificationOptOutChoice()
    }

    override fun close() = process.destroy()
}

/** Makes Wi-Fi the active network, as the app checks it before each request. */
fun useWifi() {
    val connectivity = RTLApplication.appContext.getSystemService(android.net.ConnectivityManager::class.java)
    val wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
}

/** Leaves the active network without Wi-Fi or cellular, which the app counts as offline. */
fun useNoNetwork() {
    val connectivity = RTLApplication.appContext.getSystemService(android.net.ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance())
}

/** Points the connectivity probe at [port] on this machine. */
fun probeAt(port: Int) {
    RTLApplication.appContext.getSharedPreferences("SETTINGS", android.content.Context.MODE_PRIVATE).edit()
        .putString(de.elletec.video.helper.RxObservableHelper.PROBE_HOST_SETTING, "http://localhost:$port/generate_204")
        .putInt(de.elletec.video.helper.RxObservableHelper.PROBE_PORT_SETTING, port).commit()
}

/** Starts like a first launch: the app's objects outlive a test's application, so their stored state is cleared. */
fun freshStart() {
    RTLAppActivity.navigationDownloaded = false
    (de.elletec.video.helper.PreferencesHelper::class.java.getDeclaredField("preferences").apply { isAccessible = true }
        .get(de.elletec.video.helper.PreferencesHelper) as android.content.SharedPreferences).edit().clear().commit()
}

/** The texts of the shown text views under [view], in layout order. */
fun texts(view: android.view.View): List<String> = when {
    view.visibility != android.view.View.VISIBLE -> emptyList()
    view is android.widget.TextView -> listOf(view.text.toString())
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the shown text view that reads [label] under [view]. */
fun tapText(view: android.view.View, label: String) {
    fun find(v: android.view.View): android.view.View? = when {
        v.visibility != android.view.View.VISIBLE -> null
        v is android.widget.TextView && v.text.toString() == label -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    find(view)!!.performClick()
}

/**
 * Robolectric's WebView runs no JavaScript: answers the player's latest ad engine call, once, as the
 * stand-in script does ("no ad"). [answered] holds the calls answered so far.
 */
fun answerAdEngineWithNoAd(playerFragment: de.cyletra.vp2gen.ui.PlayerFragment, answered: MutableSet<Any>) {
    val sequencer = playerFragment.smartclipController?.sequencer ?: return
    val facade = sequencer.sequencerDelegate.coreCommandDispatcher as tv.spotx.smartclientandroid.lib.smartcorefacade.SmartCoreFacadeImpl
    val webView = tv.spotx.smartclientandroid.lib.smartcorefacade.WebViewController::class.java.getDeclaredField("webView")
        .apply { isAccessible = true }.get(facade.javaScriptProxy) as android.webkit.WebView
    val callback = shadowOf(webView).lastEvaluatedJavascriptCallback ?: return
    if (!answered.add(callback)) return
    val script = shadowOf(webView).lastEvaluatedJavascript
    if (script.startsWith("playAdWithURL")) facade.onEventCallback("""{"type":"AdError","issuer":"stand-in","timestamp":"2024-05-01T12:00:00.000Z"}""")
    callback.onReceiveValue(when {
        script.startsWith("getAdInfo") -> "\"{\\\"errorCode\\\":303}\""
        script.startsWith("hasClickThrough") -> "false"
        else -> "null"
    })
}

/** Launches the main screen (with [intent] if given). */
fun launchMain(intent: android.content.Intent? = null): de.elletec.video.ui.activity.MainActivity =
    org.robolectric.Robolectric.buildActivity(de.elletec.video.ui.activity.MainActivity::class.java, intent).setup().get()

/** Opens settings from the main screen's toolbar once the navigation is in, as a user would. */
fun openSettings(): de.elletec.video.ui.activity.SettingsActivity {
    val main = launchMain()
    idleUntil { RTLAppActivity.navigationDownloaded }
    main.findViewById<android.view.View>(R.id.toolbar_settings).performClick()
    val intent = shadowOf(main).nextStartedActivity
    check(intent.component!!.className == de.elletec.video.ui.activity.SettingsActivity::class.java.name)
    return org.robolectric.Robolectric.buildActivity(de.elletec.video.ui.activity.SettingsActivity::class.java, intent).setup().get()
}
