package de.cyletra.vp2gen.plugin

import android.net.Uri

import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.plugin.TrackingEvent.DeviceType
import de.cyletra.vp2gen.plugin.TrackingEvent.UserStatus

import okhttp3.OkHttpClient

/**
 * The heartbeat request ("ev=hb") that tells the reporting server a video is being watched.
 */
class Heartbeat private constructor(
    playerConfig: PlayerConfig,
    httpClient: OkHttpClient,
    endpoint: Uri,
    deviceType: DeviceType,
    userStatus: UserStatus
) : TrackingEvent(playerConfig, httpClient, endpoint, deviceType, userStatus) {

    override val eventName: String = "hb"

    /**
     * The endpoint must be set; the client defaults to a new OkHttpClient, device type and user
     * status to DEFAULT.
     */
    class Builder(private val playerConfig: PlayerConfig) {
        private var httpClient: OkHttpClient? = null
        private var endpoint: Uri? = null
        private var deviceType = DeviceType.DEFAULT
        private var userStatus = UserStatus.DEFAULT

        fun setHttpClient(httpClient: OkHttpClient) = apply { this.httpClient = httpClient }

        fun setEndpoint(endpoint: Uri) = apply { this.endpoint = endpoint }

        fun setDeviceType(deviceType: DeviceType) = apply { this.deviceType = deviceType }

        fun setUserStatus(userStatus: UserStatus) = apply { this.userStatus = userStatus }

        fun build(): Heartbeat = Heartbeat(
            playerConfig,
            httpClient ?: OkHttpClient(),
            checkNotNull(endpoint) { "Heartbeat needs an endpoint" },
            deviceType,
            userStatus
        )
    }
}
