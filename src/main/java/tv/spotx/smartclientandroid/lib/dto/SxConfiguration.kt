package tv.spotx.smartclientandroid.lib.dto

import android.content.Context
import android.view.ViewGroup
import tv.spotx.smartclientandroid.lib.utils.dpToPx
import tv.spotx.smartclientandroid.lib.utils.spToPx

fun Int.toRatio(): SxLayoutConfiguration.SxOrientation? {
    // Maps by ordinal: 0 is HORIZONTAL, 1 is VERTICAL, anything else is null.
    return SxLayoutConfiguration.SxOrientation.values().firstOrNull { it.ordinal == this }
}

fun String.toSizeParameter(context: Context): Int {
    return when (this) {
        "-1" -> ViewGroup.LayoutParams.MATCH_PARENT
        "-2" -> ViewGroup.LayoutParams.WRAP_CONTENT
        else -> when {
            // "1.5dip" becomes dpToPx(1.5f). The pixel result is truncated to Int.
            this.matches(Regex("\\d.\\ddip")) -> context.dpToPx(this.dropLast(3).toFloat())
            this.matches(Regex("\\d.\\dsp")) -> context.spToPx(this.dropLast(2).toFloat())
            else -> throw UnsupportedOperationException("Can not convert \"$this\" to dimension.")
        }.toInt()
    }
}
