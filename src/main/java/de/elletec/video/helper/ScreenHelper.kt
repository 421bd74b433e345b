/*
 * Gathers stateless screen utilities: display size, dp and px conversions, view visibility and
 * position, a power-state check, and ValueAnimator-driven width or height resizes. Size and power
 * checks read from the given Context, while the dp and px conversions use the system Resources
 * density.
 */
package de.elletec.video.helper

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.PowerManager
import android.util.TypedValue
import android.view.View
import android.view.animation.Interpolator

object ScreenHelper {

    fun getScreenHeight(context: Context) : Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getScreenWidth(context: Context) : Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Compares raw pixel width, so a 320 px wide display counts as low resolution and a 321 px one
     * does not.
     */
    fun getIsDisplayLowRes(context: Context): Boolean =
        (getScreenWidth(context) <= 320)

    /**
     * Returns true when the context is null or no PowerManager is obtained, so an unknown state is
     * treated as screen on.
     */
    fun isScreenOn(context: Context?): Boolean {
        if (context == null) {
            return true
        } else {
            return (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isInteractive ?: true
        }
    }

    /**
     * Gives visible rows over measured height as a percentage: a local visible rect from 0 to 150
     * on a view measured at 600 gives 25.0, and a view with no visible part gives 0.0.
     */
    fun getVisibleHeightPercentage(view: View): Double {

        val rect = Rect()
        val showing = view.getLocalVisibleRect(rect)

        if (showing) {
            val heightVisible = rect.bottom - rect.top
            val height = view.measuredHeight
            return heightVisible.toDouble() / height * 100
        }
        else {
            return 0.0
        }
    }

    /**
     * The location is absolute on screen, x then y, as filled in by getLocationOnScreen.
     */
    fun getViewLocation(view: View) : Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    fun animatePlayerViewWidthResize(
        startWidth: Int,
        endWidth: Int,
        viewToResize: View,
        interpolator: Interpolator,
        animationDuration: Long
    ) {
        // Each frame writes the animated width into the current layout params and reassigns them
        // so the view is laid out again; frames are skipped while the view has no layout params.
        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator?.let {
            it.duration = animationDuration
            it.interpolator = interpolator
            it.addUpdateListener {valueAnimator ->
                val layoutParams = viewToResize.layoutParams
                layoutParams?.let {layoutParams ->
                    viewToResize.layoutParams.width = valueAnimator.animatedValue as Int
                    viewToResize.layoutParams = layoutParams
                }
            }
            it.start()
        }
    }

    fun animatePlayerViewHeightResize(
        startHeight: Int,
        endHeight: Int,
        viewToResize: View,
        interpolator: Interpolator,
        animationDuration: Long
    ) {
        // Works the same as the width resize, applied to height.
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator?.let {
            it.duration = animationDuration
            it.interpolator = interpolator
            it.addUpdateListener {valueAnimator ->
                val layoutParams = viewToResize.layoutParams
                layoutParams?.let {layoutParams ->
                    viewToResize.layoutParams.height = valueAnimator.animatedValue as Int
                    viewToResize.layoutParams = layoutParams
                }
            }
            it.start()
        }
    }

    fun textSizeDip(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            Resources.getSystem().displayMetrics).toInt()
    }

    fun dpToPx(dp: Int): Int {
        // Truncates toward zero: with density 2.75, 10 dp gives 27.5 and returns 27.
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }

    fun pxToDp(px: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Also truncates: 100 px at density 2.75 is about 36.4 and returns 36.
        return (px/scale).toInt()
    }

    fun dpToPx(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }
}
