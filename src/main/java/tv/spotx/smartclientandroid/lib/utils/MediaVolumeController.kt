/*
 * Tracks the music stream volume as a fraction of its maximum and reports outside changes to a
 * suspend listener. A content observer, registered in init on the system settings URI, compares
 * each change against previousVolume and calls the listener on the main scope only when the level
 * differs. Writes to volume or muted go through execute, and muting remembers the prior level so
 * unmuting restores it. release unregisters the observer and drops the context.
 */
package tv.spotx.smartclientandroid.lib.utils

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.provider.Settings

class MediaVolumeController(context: Context, private val listener: suspend (Float) -> Unit) :
    ContentObserver(Handler()),
    CustomCoroutineScope by MainCoroutineScopeContext(
        name = "MediaVolumeController"
    ) {
    private var context: Context? = context
    private val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * manager must be declared above these fields because the volume getter reads it during
     * construction.
     */
    private var previousVolume = volume
    private var beforeMuteVolume = volume
    /**
     * Reads index over maximum, e.g. index 7 of 15 gives about 0.467.
     */
    var volume: Float
        get() = manager.getStreamVolume(AudioManager.STREAM_MUSIC) / manager.getStreamMaxVolume(
            AudioManager.STREAM_MUSIC
        ).toFloat()
        set(value) {
            execute {
                previousVolume = value
                // Scaling truncates, so 0.5 with a maximum of 15 sets index 7.
                manager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    (value * manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).toInt(),
                    0
                )
            }.asUnit()
        }
    var muted: Boolean
        get() = volume == 0.0f
        set(value) {
            execute {
                // Mutes only when audible and unmutes only when silent, so repeated calls with the
                // same value change nothing.
                if (value && volume > 0.0f) {
                    beforeMuteVolume = volume
                    volume = 0.0f
                } else if (!value && volume == 0.0f) {
                    volume = beforeMuteVolume
                }
            }.asUnit()
        }

    init {
        execute {
            context
                .applicationContext
                .contentResolver
                .registerContentObserver(
                    Settings.System.CONTENT_URI,
                    true,
                    this@MediaVolumeController
                )
        }
    }

    override fun deliverSelfNotifications() = false

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        when {
            selfChange -> return
            previousVolume != volume -> {
                previousVolume = volume
                execute { listener(volume) }
            }
        }
    }

    override fun release() {
        super.release()
        context?.applicationContext?.contentResolver?.unregisterContentObserver(this)
        // Cleared so a second release finds no context and skips unregistering.
        context = null
    }
}
