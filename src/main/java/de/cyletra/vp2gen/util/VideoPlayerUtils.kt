package de.cyletra.vp2gen.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.inputmethod.InputMethodManager

import java.util.Locale

object VideoPlayerUtils {
    /**
     * Cellular links count as high speed from this downstream bandwidth on.
     */
    private const val HIGH_SPEED_KBPS = 2000

    fun getAppName(context: Context, packageName: String): String {
        val packageManager = context.packageManager
        return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    }

    fun getAppVersionName(context: Context, packageName: String): String =
        context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    /**
     * Wi-Fi and ethernet are high speed; other links when they report at least HIGH_SPEED_KBPS
     * downstream. No network is not.
     */
    fun isHighSpeedConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            capabilities.linkDownstreamBandwidthKbps >= HIGH_SPEED_KBPS
    }

    /**
     * Hides the soft keyboard, so it does not cover the video. Does nothing unless the context is
     * an activity.
     */
    fun hide(context: Context) {
        val activity = context as? Activity ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
    }

    /**
     * "HH:MM:SS" with the hours always shown, e.g. 125 gives "00:02:05". Negative values give
     * "00:00:00".
     */
    fun convertSecondsToTimeStringAlwaysShowHours(seconds: Int): String {
        val total = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }
}
