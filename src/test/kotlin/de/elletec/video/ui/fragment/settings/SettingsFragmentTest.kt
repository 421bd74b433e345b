/*
 * Checks the settings screen under Robolectric against a local content server for a returning
 * user. Taps go by visible text through tapText, and each result is read afterwards as the last
 * analytics hit, the next activity the settings activity started, or the latest dialog. The tests
 * cover the listed entries, footer links and app-info dialog, the feedback mail and the web
 * fallback for rating, and the privacy centre's reject-all choice.
 */
package de.elletec.video.ui.fragment.settings

import android.content.Intent
import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chartbeat.androidsdk.Tracker
import com.cleverpush.CleverPush
import com.google.android.gms.analytics.GoogleAnalytics
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.SourcePointVendors
import de.elletec.video.openSettings
import de.elletec.video.tapText
import de.elletec.video.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val server = ContentServer()

    @Before
    fun setUp() {
        server.useForReturningUser()
    }

    @After
    fun tearDown() = server.close()

    /**
     * Hits come from the last tracker the analytics instance holds; callers take last() as the
     * most recent report.
     */
    private fun hits() = GoogleAnalytics.getInstance(RTLApplication.appContext).trackers.last().hits

    @Test
    fun settingsListFeedbackAndFooterLinksAndAppInfo() {
        // Records a positive push choice before the screen opens; the app-info dialog's push line
        // is later compared with the subscription id.
        CleverPushHelper.handleUserNotificationChoice(RTLApplication.appContext, true)
        val settings = openSettings()
        val shown = texts(settings.window.decorView)
        assertTrue(shown.containsAll(listOf("Mehr", "App bewerten", "App weiterempfehlen", "Feedback senden", "App-Info")))
        assertTrue(shown.containsAll(listOf("Impressum", "Datenschutz", "Hilfe & Kontakt")))
        // &cd is the screen name of the newest hit, so opening the screen reported the settings
        // page.
        assertEquals("/einstellungen", hits().last()["&cd"])

        tapText(settings.window.decorView, "Hilfe & Kontakt")
        assertEquals("mehr_hilfe_&_kontakt", hits().last()["&el"])
        assertEquals(Uri.parse("https://hilfe.videoapp-service.example/kontakt"), shadowOf(settings).nextStartedActivity.data)

        tapText(settings.window.decorView, "App-Info")
        val dialog = ShadowDialog.getLatestDialog()
        // The shown version is the same one the feedback mail's subject must end with.
        assertEquals("6.2.5", dialog.findViewById<AppCompatTextView>(R.id.infoVersionDetails).text)
        assertEquals(CleverPush.getInstance(settings).getSubscriptionId(), dialog.findViewById<AppCompatTextView>(R.id.infoCleverPushDetails).text.toString())
    }

    @Test
    fun feedbackMailCarriesTheDeviceDetailsAndRatingFallsBackToTheWebStore() {
        val settings = openSettings()
        tapText(settings.window.decorView, "Feedback senden")
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // mail is unwrapped from it.
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("android-app@videoapp.example", mail.data!!.schemeSpecificPart)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("(6.2.5)"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("\n\n\n"))

        tapText(settings.window.decorView, "App bewerten")
        assertEquals("market://details?id=de.elletec.video", shadowOf(settings).nextStartedActivity.dataString)
        val opened = mutableListOf<String?>()
        // This wrapper throws ActivityNotFoundException for market intents, as on a device without
        // a store app, and records every other intent openMarket starts instead.
        ActivityHelper.openMarket(object : ContextWrapper(settings) {
            override fun startActivity(intent: Intent) {
                if (intent.scheme == "market") throw ActivityNotFoundException()
                opened += intent.dataString
            }
        })
        // Exactly one fallback is opened, the web store page with the German language parameter.
        assertEquals(listOf("https://play.google.com/store/apps/details?id=de.elletec.video&hl=de"), opened)
    }

    @Test
    fun privacyCentreStoresAndAppliesTheNewChoice() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.privacySettings).performClick()
        tapText(settings.window.decorView, "Reject all")
        // Rejecting all must clear both stored consents and stop the tracker; Tracker.isRunning
        // turns false only through stopTracker, or stays false if setupTracker never ran.
        assertFalse(SourcePointVendors.getCleverPushUserConsent() || SourcePointVendors.getChartBeatUserConsent())
        assertFalse(CleverPush.getInstance(settings).trackingConsent || Tracker.isRunning)
        // The choice also closes the consent screen, so its button text is gone from the view
        // tree.
        assertFalse(texts(settings.window.decorView).contains("Reject all"))
    }
}
