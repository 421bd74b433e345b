/*
 * Wraps ExoPlayer's static factory so a SimpleExoPlayer is built through an instance call.
 */
package tv.spotx.smartclientandroid.lib.utils

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer

class ExoPlayerFactory {
    fun create(context: Context): SimpleExoPlayer {
        return com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context)
    }
}
