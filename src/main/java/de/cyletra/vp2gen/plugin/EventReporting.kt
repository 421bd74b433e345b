package de.cyletra.vp2gen.plugin

import android.net.Uri

import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.plugin.TrackingEvent.DeviceType
import de.cyletra.vp2gen.plugin.TrackingEvent.EventType
import de.cyletra.vp2gen.plugin.TrackingEvent.UserStatus

import okhttp3.OkHttpClient

/**
 * A playback milestone request (qual, end, end90) to the reporting server.
 */
class EventReporting private constructor(
    playerConfig: PlayerConfig,
    httpClient: OkHttpClient,
    endpoint: Uri,
    deviceType: DeviceType,
    userStatus: UserStatus,
    eventType: EventType
) : TrackingEvent(playerConfig, httpClient, endpoint, deviceType, userStatus) {

    override val eventName: String = eventType.value

    /**
     * build() takes the values set so far, so one builder can make several events. Player
     * config, endpoint and event type must be set; the client defaults to a new OkHttpClient,
     * device type and user status to DEFAULT.
     */
    class Builder {
        private var playerConfig: PlayerConfig? = null
        private var httpClient: OkHttpClient? = null
        private var endpoint: Uri? = null
        private var deviceType = DeviceType.DEFAULT
        private var userStatus = UserStatus.DEFAULT
        private var eventType: EventType? = null

        fun setPlayerConfig(playerConfig: PlayerConfig) = apply { this.playerConfig = playerConfig }

        fun setHttpClient(httpClient: OkHttpClient) = apply { this.httpClient = httpClient }

        fun setEndpoint(endpoint: Uri) = apply { this.endpoint = endpoint }

        fun setDeviceType(deviceType: DeviceType) = apply { this.deviceType = deviceType }

        fun setUserStatus(userStatus: UserStatus) = apply { this.userStatus = userStatus }

        fun setEventType(eventType: EventType) = apply { this.eventType = eventType }

        fun build(): EventReporting = EventReporting(
            checkNotNull(playerConfig) { "EventReporting needs a player config" },
            httpClient ?: OkHttpClient(),
            checkNotNull(endpoint) { "EventReporting needs an endpoint" },
            deviceType,
            userStatus,
            checkNotNull(eventType) { "EventReporting needs an event type" }
        )
    }
}
