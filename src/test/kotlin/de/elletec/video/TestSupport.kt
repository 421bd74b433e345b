package de.elletec.video

import android.os.Looper
import androidx.preference.PreferenceManager
import de.elletec.video.helper.FirebaseHelper
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, letting background threads post back; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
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
