package tv.spotx.smartclientandroid.lib.utils

import android.view.View

/**
 * Call forms of the View?.isVisible property (AndroidExtensions.kt): true shows the view, false
 * makes it INVISIBLE.
 */
fun View?.setVisible(visible: Boolean) {
    isVisible = visible
}

fun View?.isVisible(): Boolean = isVisible
