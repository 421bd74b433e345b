/*
 * Lists the player-side callbacks: load media, seek, pause, play, mute and volume. It also has
 * queries for pause state, position, duration, mute and volume, plus event and error hooks.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

internal interface SmartCoreJsInterface {
    fun onEventCallback(adInfoHeader: String)

    fun getError(): String

    /**
     * From here on every callback declares InterruptedException, so Java implementers and callers
     * must treat it as checked.
     */
    @Throws(InterruptedException::class)
    fun onAdTagLoaded(usesAutoPlay: Boolean)

    @Throws(InterruptedException::class)
    fun onLoadMedia(url: String, autoPlay: Boolean, disableSeeking: Boolean)

    @Throws(InterruptedException::class)
    fun onSeek(offset: Long)

    @Throws(InterruptedException::class)
    fun onPause()

    @Throws(InterruptedException::class)
    fun onPlay()

    @Throws(InterruptedException::class)
    fun onIsPaused(): Boolean

    @Throws(InterruptedException::class)
    fun onGetCurrentMediaPosition(): Long

    @Throws(InterruptedException::class)
    fun onGetCurrentMediaDuration(): Long

    @Throws(InterruptedException::class)
    fun onSetMute(shouldMute: Boolean)

    @Throws(InterruptedException::class)
    fun onIsMuted(): Boolean

    @Throws(InterruptedException::class)
    fun onSetVolume(volume: Float)

    @Throws(InterruptedException::class)
    fun onGetVolume(): Float


}
