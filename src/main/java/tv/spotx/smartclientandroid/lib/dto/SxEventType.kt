package tv.spotx.smartclientandroid.lib.dto

/**
 * Player events forwarded to the ad engine; jsType is the event name the script's
 * dispatchEventForType receives (the HTML5 media event names).
 */
enum class SxEventType(val jsType: String) {
    PLAYER_PLAY("play"),
    PLAYER_PAUSE("pause"),
    ENDED("ended"),
    TIME_UPDATE("timeupdate"),
    ERROR("error"),
    VOLUME_CHANGED("volumechange")
}
