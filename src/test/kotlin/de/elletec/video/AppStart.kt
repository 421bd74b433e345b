/*
 * Drives the app screen by screen in Robolectric, on a fixed 360×640 dp xhdpi screen with native
 * drawing. run prepares the network, the probe and the permission, launches the main activity,
 * then alternates perform and show for each step. perform acts on the last entry in activities,
 * settles the main looper, and adopts any activity the step started. settle also answers any
 * player's ad engine on every round.
 */
package de.elletec.video

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cleverpush.Notification
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.service.RTLNotificationExtenderService
import java.io.File
import java.net.URL
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command's host part (not a test; run by run-app.sh): launches the app with Wi-Fi and
 * POST_NOTIFICATIONS granted, runs the steps of -Dsteps (separated by |), and after each step prints the
 * visible texts and each visible WebView's address, and writes target/screens/NN.png.
 * Steps: tab:<home|categories|channels|videocentre|notifications>, tap:<text, link text, hint, content
 * description or id name>, type:<text>, scroll, push:<id>, back, settings, wait:<ms>.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    private val tabs = mapOf(
        "home" to R.id.homeSection, "categories" to R.id.categorySection, "channels" to R.id.channelSection,
        "videocentre" to R.id.videoCentreSection, "notifications" to R.id.notificationCentreSection
    )
    /**
     * The activities built in this run; the last one is the current screen that steps act on and
     * that show captures.
     */
    private val activities = mutableListOf<Activity>()
    private val port = System.getProperty("port", "8765").toInt()

    @Test
    fun run() {
        probeAt(port)
        useWifi()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        activities.add(launchMain())
        // An empty -Dsteps splits into one blank string, which the filter drops, so only the start
        // screen is shown.
        val steps = System.getProperty("steps", "").split('|').filter { it.isNotBlank() }
        settle(3000)
        show(0, "start")
        steps.forEachIndexed { index, step ->
            perform(step)
            show(index + 1, step)
        }
    }

    private fun perform(step: String) {
        val activity = activities.last()
        when {
            step.startsWith("tab:") ->
                activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = tabs.getValue(step.substring(4))
            step.startsWith("tap:") -> {
                val label = step.substring(4)
                // roots() lists windows bottom-first, so reversing it searches the topmost dialog
                // first; within a window, the first match in depth-first order wins.
                val (window, target) = roots().reversed().firstNotNullOfOrNull { window -> find(window.decorView, label)?.let { window to it } }
                    ?: error("no visible \"$label\"")
                val (view, x, y) = target
                // Scrolled on screen first, as a user does before touching it.
                view.requestRectangleOnScreen(Rect(x.toInt(), y.toInt(), x.toInt() + 1, y.toInt() + 1), true)
                shadowOf(Looper.getMainLooper()).idle()
                // The touch point is relative to the view. Its location, read after scrolling,
                // converts the point to window coordinates: a view at (0, 200) touched at (90, 24)
                // gives (90, 224).
                val location = IntArray(2).also { view.getLocationInWindow(it) }
                val point = location[0] + x to location[1] + y
                swipe(window, point, point)
            }
            step.startsWith("type:") -> {
                val field = roots().firstNotNullOfOrNull { it.decorView.findFocus() as? EditText } ?: error("no focused field")
                field.setText(step.substring(5))
            }
            step == "scroll" -> {
                val window = roots().last()
                // A swipe up the middle, from 70% to 30% of the window height, e.g. from y 896 to
                // 384 on a 1280-px decor, which moves the content up.
                val (width, height) = window.decorView.width / 2f to window.decorView.height.toFloat()
                swipe(window, width to height * 0.7f, width to height * 0.3f)
            }
            step.startsWith("push:") -> push(step.substring(5))
            step == "back" -> {
                // Back closes the latest dialog if it is still showing; only otherwise does it
                // reach the activity's back dispatcher.
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) dialog.dismiss()
                else (activity as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
                // A finished activity is popped, but the first one never is, so activities stays
                // non-empty.
                if (activity.isFinishing && activities.size > 1) activities.removeAt(activities.size - 1)
            }
            step == "settings" -> activity.findViewById<View>(R.id.toolbar_settings).performClick()
            step.startsWith("wait:") -> settle(step.substring(5).toLong())
            else -> error("unknown step $step")
        }
        settle(1500)
        // nextStartedActivity hands over the intent once. An intent with no component leaves the
        // app and is only printed, which ends the step early.
        shadowOf(activity).nextStartedActivity?.let { intent ->
            if (intent.component == null) return println("opens outside the app: ${intent.action} ${intent.data}")
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activities.add(Robolectric.buildActivity(cls, intent).setup().get())
            settle(1500)
        }
    }

    /** Lets the main looper and the app's background calls run for [ms]. */
    private fun settle(ms: Long) {
        // The loop is bounded by wall-clock time and runs at least once, even for 0 ms; each round
        // moves the looper clock 20 ms and lets ad engines get their answer.
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            activities.last().let { if (it is AppCompatActivity) answerAdEngine(it.supportFragmentManager) }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Callbacks answered over the whole run, so each ad engine call is answered only once across
     * settles.
     */
    private val answered = mutableSetOf<Any>()

    /** Answers each player's ad engine as its stand-in script does ("no ad"). */
    private fun answerAdEngine(fragments: androidx.fragment.app.FragmentManager) {
        fragments.fragments.forEach { fragment ->
            if (fragment is de.cyletra.vp2gen.ui.PlayerFragment) answerAdEngineWithNoAd(fragment, answered)
            if (fragment.isAdded) answerAdEngine(fragment.childFragmentManager)
        }
    }

    /** A finger's down, moves and up at window coordinates through [window], from [from] to [to]. */
    private fun swipe(window: Window, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        val down = SystemClock.uptimeMillis()
        val moves = if (from == to) 0 else 10
        fun send(action: Int, step: Int) {
            // Linear steps between the two ends: step 5 lies halfway, and event times are 20 ms
            // apart, so step 10 is stamped 200 ms after the down.
            val x = from.first + (to.first - from.first) * step / 10
            val y = from.second + (to.second - from.second) * step / 10
            MotionEvent.obtain(down, down + step * 20L, action, x, y, 0).also { window.callback.dispatchTouchEvent(it) }.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..moves) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, moves)
    }

    /** Hands the push [id] of the content stand-in to the app's extender service as the push SDK does, and taps the notification built. */
    private fun push(id: String) {
        val list = JSONObject(URL("http://localhost:$port/cleverpush/channel/notifications").readText()).getJSONArray("notifications")
        val item = (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getString("_id") == id } ?: error("no push $id")
        val service = Robolectric.setupService(RTLNotificationExtenderService::class.java)
        val notification = Notification(id, item.getString("title"), item.getString("text"), item.optString("url"))
        // A null from processNotification fails the step, since no notification was built to tap.
        val built = service.processNotification(notification, item.getString("channel"))?.build() ?: error("the app showed push $id itself")
        println("push: ${notification.title} | ${notification.text}")
        // Sending the content intent does what tapping the notification does; perform picks up any
        // activity it starts after the step.
        built.contentIntent.send()
    }

    /** Windows from the bottom: the activity's, then the shown dialogs'. */
    private fun roots(): List<Window> =
        listOf(activities.last().window) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!! }

    /** The view and its point to touch for [label]: a view's centre, or a link's first character in a longer text. */
    private fun find(view: View, label: String): Triple<View, Float, Float>? {
        if (!view.isShown) return null
        // Views without a positive id have no name; a generated id has no resource entry, so the
        // lookup's exception becomes null.
        val idName = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A match is the trimmed text, the hint of an empty field, the content description or the
        // id name; the touch point is then the view's centre.
        if ((view is TextView && (view.text.toString().trim() == label || (view.text.isEmpty() && view.hint?.toString() == label))) ||
            view.contentDescription?.toString() == label || idName == label
        ) return Triple(view, view.width / 2f, view.height / 2f)
        val text = (view as? TextView)?.text
        // Otherwise a laid-out text is searched for a link whose trimmed text is the label. x lies
        // midway across the link's first character (edges at 100 and 110 give 105) and y at
        // mid-line, both shifted by padding and scroll into view coordinates.
        if (text is Spanned && view.layout != null) text.getSpans(0, text.length, ClickableSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            if (text.substring(start, text.getSpanEnd(span)).trim() != label) return@forEach
            val layout = view.layout
            val line = layout.getLineForOffset(start)
            val x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + 1)) / 2
            val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
            return Triple(view, view.totalPaddingLeft + x - view.scrollX, view.totalPaddingTop + y - view.scrollY)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), label)?.let { return it }
        return null
    }

    private fun texts(view: View, out: MutableList<String>, webs: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is WebView) webs.add("web: ${view.url}")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out, webs)
    }

    private fun show(index: Int, step: String) {
        val out = mutableListOf<String>()
        val webs = mutableListOf<String>()
        roots().forEach { texts(it.decorView, out, webs) }
        println("== $index $step: ${activities.last().javaClass.simpleName}")
        println(out.joinToString(" | "))
        webs.forEach(::println)
        val decor = activities.last().window.decorView
        // At least 1 px each way, since createBitmap throws for a zero size, which a decor not yet
        // laid out would have.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // Each shown dialog is drawn centred over the activity, e.g. a 600-px wide dialog on a
        // 720-px decor is shifted 60 px right.
        roots().drop(1).map { it.decorView }.forEach { dialog ->
            canvas.save()
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        // A two-digit index plus the step, with every run of other characters turned into _, e.g.
        // step 3 "tap:Log in" becomes 03-tap_Log_in.png.
        val file = File("target/screens/%02d-%s.png".format(index, step.replace(Regex("[^A-Za-z0-9]+"), "_")))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
