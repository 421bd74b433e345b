package de.elletec.video

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.ui.activity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command's host part (not a test; run by run-app.sh): launches the app with Wi-Fi, runs
 * the steps of -Dsteps (separated by |), and after each step prints the visible texts and writes target/screens/NN.png.
 * Steps: tab:<home|categories|channels|videocentre|notifications>, tap:<visible text>, back,
 * settings, wait:<ms>.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    private val tabs = mapOf(
        "home" to R.id.homeSection, "categories" to R.id.categorySection, "channels" to R.id.channelSection,
        "videocentre" to R.id.videoCentreSection, "notifications" to R.id.notificationCentreSection
    )
    private val activities = mutableListOf<Activity>()

    @Test
    fun run() {
        val port = System.getProperty("port", "8765").toInt()
        probeAt(port)
        useWifi()

        activities.add(Robolectric.buildActivity(MainActivity::class.java).setup().get())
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
                val view = roots().reversed().firstNotNullOfOrNull { find(it, label) } ?: error("no visible \"$label\"")
                var clickable: View? = view
                while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
                (clickable ?: view).performClick()
            }
            step == "back" -> {
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) dialog.dismiss()
                else (activity as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
                if (activity.isFinishing && activities.size > 1) activities.removeAt(activities.size - 1)
            }
            step == "settings" -> activity.findViewById<View>(R.id.toolbar_settings).performClick()
            step.startsWith("wait:") -> settle(step.substring(5).toLong())
            else -> error("unknown step $step")
        }
        settle(1500)
        shadowOf(activity).nextStartedActivity?.let { intent ->
            if (intent.component == null) return println("opens outside the app: ${intent.action} ${intent.data}")
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activities.add(Robolectric.buildActivity(cls, intent).setup().get())
            settle(1500)
        }
    }

    /** Lets the main looper and the app's background calls run for [ms]. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            activities.last().let { if (it is AppCompatActivity) answerAdEngine(it.supportFragmentManager) }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val answered = mutableSetOf<Any>()

    /** Answers each player's ad engine as its stand-in script does ("no ad"). */
    private fun answerAdEngine(fragments: androidx.fragment.app.FragmentManager) {
        fragments.fragments.forEach { fragment ->
            if (fragment is de.cyletra.vp2gen.ui.PlayerFragment) answerAdEngineWithNoAd(fragment, answered)
            if (fragment.isAdded) answerAdEngine(fragment.childFragmentManager)
        }
    }

    private fun roots(): List<View> =
        listOf(activities.last().window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun find(view: View, label: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString().trim() == label) return view
        if (view.contentDescription?.toString() == label) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), label)?.let { return it }
        return null
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(index: Int, step: String) {
        val out = mutableListOf<String>()
        roots().forEach { texts(it, out) }
        println("== $index $step: ${activities.last().javaClass.simpleName}")
        println(out.joinToString(" | "))
        val decor = activities.last().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        roots().drop(1).forEach { dialog ->
            canvas.save()
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/%02d-%s.png".format(index, step.replace(Regex("[^A-Za-z0-9]+"), "_")))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
