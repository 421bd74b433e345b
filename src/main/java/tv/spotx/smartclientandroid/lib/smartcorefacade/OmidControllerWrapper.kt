/*
 * Declares an omid lifecycle. A suspending initialize takes the command dispatcher, video surface,
 * overlay container and configuration. Plain calls then report buffering, volume, collapse, skip,
 * stop, release and new events.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.view.View
import android.view.ViewGroup
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoEventType
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration

internal interface OmidControllerWrapper {

    suspend fun omidInitialize(
        commandDispatcher: CoreCommandDispatcher,
        videoSurfaceView: View,
        overlayContainer: ViewGroup,
        config: SxConfiguration,
    )

    fun omidBufferingStateChanged(buffering: Boolean)

    fun omidVolumeChanged(volume: Float)

    fun omidPlayerCollapsed()

    fun omidAdSkipped()

    fun omidStop()

    fun omidRelease()

    fun omidNewEvent(type: SxAdInfoEventType?)

}
