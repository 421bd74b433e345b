/*
 * Drives the notification settings screen under Robolectric against a local content server
 * prepared for a returning user. Each test opens settings, clicks the push entry and drains the
 * main looper before reading any views. With the notification permission granted, switching on
 * must subscribe, report and show the topics; without it, the switch is disabled and the hint's
 * link opens the system notification settings.
 */
package de.elletec.video.ui.fragment.settings

import android.Manifest
import android.os.SystemClock
import android.provider.Settings
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.cleverpush.CleverPush
import com.google.android.gms.analytics.GoogleAnalytics
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.openSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsFragmentTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * closes.
     */
    private val server = ContentServer()

    @Before
    fun setUp() {
        server.useForReturningUser()
    }

    @After
    fun tearDown() = server.close()

    private fun openNotificationSettings() = openSettings().also {
        it.findViewById<View>(R.id.pushNotification).performClick()
        // Idling runs the work the click posted, so the notification screen exists before its
        // views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun switchingOnSubscribesReportsAndShowsTheTopics() {
        // The grant is what leaves the switch enabled; the other test skips it and finds the
        // switch disabled.
        shadowOf(RTLApplication.appContext).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val settings = openNotificationSettings()
        val switch = settings.findViewById<SwitchCompat>(R.id.switch_notifications)
        assertTrue(switch.isEnabled && !switch.isChecked)
        switch.isPressed = true
        switch.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(CleverPush.getInstance(settings).isSubscribed())
        // The newest hit of the newest tracker is the toggle's report; &ec holds its event
        // category.
        val hit = GoogleAnalytics.getInstance(settings).trackers.last().hits.last()
        assertEquals("einstellungen_mitteilungen", hit["&ec"])
        assertTrue(switch.isChecked)
        settings.findViewById<View>(R.id.categoryGroupLayout).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withoutSystemPermissionTheSwitchIsLockedAndTheHintOpensTheSystemSettings() {
        val settings = openNotificationSettings()
        assertFalse(settings.findViewById<SwitchCompat>(R.id.switch_notifications).isEnabled)
        val hint = settings.findViewById<AppCompatTextView>(R.id.notificationPermissionTxtView)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.notificationPermissions).visibility)
        val text = hint.text as Spanned
        // single() fails the test unless the hint holds exactly one link span; that span's start
        // offset is where the tap lands.
        val start = text.getSpanStart(text.getSpans(0, text.length, URLSpan::class.java).single())
        val x = hint.totalPaddingLeft + hint.layout.getPrimaryHorizontal(start) + 2
        // The point lies two pixels right of the link's first character and two pixels above its
        // baseline, shifted by the padding because layout coordinates start inside it; with 8 px
        // left padding and the character at 40, x is 50.
        val y = hint.totalPaddingTop + hint.layout.getLineBaseline(hint.layout.getLineForOffset(start)) - 2f
        val time = SystemClock.uptimeMillis()
        hint.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        hint.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).nextStartedActivity.action)
    }
}
