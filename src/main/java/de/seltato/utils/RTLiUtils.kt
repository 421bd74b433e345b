package de.seltato.utils

import android.content.Context
import android.content.SharedPreferences

object RTLiUtils {
    /**
     * The library keeps its flags (such as the opt-outs) in private preferences of that name.
     */
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
