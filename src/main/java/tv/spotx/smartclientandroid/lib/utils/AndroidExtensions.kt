/*
 * Extension helpers for Android views, contexts and strings, most of which take nullable receivers
 * and do nothing or return null or false when the receiver is null. The screen-size helpers go
 * through getDisplaySize and getWindowManager. The Wi-Fi and cellular checks go through
 * getNetworkCapabilities and getConnectivityManager, using the active network.
 */
package tv.spotx.smartclientandroid.lib.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

/**
 * Returns null if either value or the block is null; otherwise it calls the block with both
 * values, so notNull(1, null) { a, b -> a } gives null.
 */
fun <T0 : Any, T1 : Any, R> notNull(v0: T0?, v1: T1?, block: ((T0, T1) -> R)?): R? =
    if (listOf(v0, v1, block).any { it == null }) null else block!!(v0!!, v1!!)

fun View?.toGone() { this?.run { visibility = View.GONE } }
fun View?.toInvisible() { this?.run { visibility = View.INVISIBLE } }
fun View?.toVisible() { this?.run { visibility = View.VISIBLE } }
/**
 * Setting false makes the view INVISIBLE rather than GONE; on a null view the getter gives false
 * and the setter does nothing.
 */
var View?.isVisible: Boolean
    get() = this?.visibility == View.VISIBLE
    set(value) = if (value) this.toVisible() else this.toInvisible()

/**
 * The listener hands the clicked view itself to the block, and nothing is registered when the view
 * or block is null.
 */
fun <T : View> T?.onClick(block: ((T) -> Unit)?) =
    notNull(this, block) { t, b -> t.setOnClickListener { b(t) } }

fun String.toUri(): Uri = Uri.parse(this)

/**
 * Walks down baseContext through nested wrappers until it reaches an Activity.
 */
fun Context?.getActivity(): Activity? =
    when (this) {
        null -> null
        is Activity -> this
        is ContextWrapper -> this.baseContext.getActivity()
        else -> null
    }

fun Context?.keepScreenOn(on: Boolean) =
    getActivity()?.window?.apply {
        if (on) addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

/**
 * The buffer is sized from available() and filled by a single read.
 */
fun Context.readAsset(filename: String): String = assets.open(filename).run {
    val bytes = ByteArray(available())
    read(bytes)
    close()
    return String(bytes)
}

fun Context.screenWidth() = getDisplaySize().x
fun Context.screenHeight() = getDisplaySize().y
fun Context.getDisplaySize(): Point {
    val wm = getWindowManager()
    val size = Point()
    @Suppress("DEPRECATION")
    wm.defaultDisplay.getSize(size)
    return size
}
fun Context.getWindowManager() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
fun Context.getNetworkInfo() = getConnectivityManager().activeNetworkInfo
fun Context.getNetworkCapabilities(): NetworkCapabilities? {
    val cm = getConnectivityManager()
    return cm.getNetworkCapabilities(cm.activeNetwork)
}
/**
 * False when there is no active network or it reports no capabilities.
 */
fun Context?.isConnectedToWifi(): Boolean {
    if (this != null) {
        return getNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }
    return false
}

fun Context?.isConnectedToWan(): Boolean {
    if (this != null) {
        return getNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }
    return false
}

/**
 * An empty or whitespace-only string becomes null.
 */
fun String?.nullIfBlank(): String? = this?.ifBlank { null }

/**
 * With a display density of 2.0, 10 dp gives 20 px.
 */
fun Context.dpToPx(dp: Float) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )

fun Context.spToPx(sp: Float) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        resources.displayMetrics
    )

/**
 * Discards the receiver so that an expression body evaluates to Unit.
 */
inline fun <T> T.asUnit() {}
