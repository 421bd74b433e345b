/*
 * Plays one article video inside this fragment, with optional pre-roll ads, tracking plugins and
 * an ad-click dialog. `newInstance` stores the input in companion fields, and `onViewCreated` then
 * builds the content and player configuration from them. That setup registers the heartbeat,
 * event-reporting and UI plugins on one shared `PluginBroker`, attaches a player view fragment and
 * a headless player fragment, and starts playback. During ads, `onAdClick` shows
 * `SmartClipDialogFragment`; after the ad finishes, `onAdPlayoutFinished` installs the media
 * controller and an end-of-playback listener. Playback pauses in `onPause`/`onStop`, and the
 * player is released when it ends or in `onDestroy`.
 */
package de.elletec.video.ui.fragment.article

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.whenCreated
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.analytics.PlayerAnalytics
import de.cyletra.vp2gen.broker.condition.Bumper
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.Not
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.broker.trigger.DwellSecond
import de.cyletra.vp2gen.broker.trigger.EverySecond
import de.cyletra.vp2gen.broker.trigger.OnKeyDown
import de.cyletra.vp2gen.broker.trigger.OnKeyUp
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked
import de.cyletra.vp2gen.broker.trigger.VideoChanged
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback
import de.cyletra.vp2gen.interfaces.AdDialogDecisionListener
import de.cyletra.vp2gen.interfaces.OnAdClickListener
import de.cyletra.vp2gen.interfaces.OnBufferingListener
import de.cyletra.vp2gen.model.ContentVideo
import de.cyletra.vp2gen.model.meta.DrmConfig
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.model.meta.TrackingInfo
import de.cyletra.vp2gen.model.nielsen.NielsenChannelInfoJSONObject
import de.cyletra.vp2gen.model.nielsen.NielsenConfigJSONObject
import de.cyletra.vp2gen.model.nielsen.NielsenContentJSONObject
import de.cyletra.vp2gen.plugin.AbstractPlugin
import de.cyletra.vp2gen.plugin.EventReporting
import de.cyletra.vp2gen.plugin.GATracking
import de.cyletra.vp2gen.plugin.Heartbeat
import de.cyletra.vp2gen.plugin.MediaSessionPlugin
import de.cyletra.vp2gen.plugin.TrackingEvent
import de.cyletra.vp2gen.smartclip.AdCallConfig
import de.cyletra.vp2gen.smartclip.AdPlayoutFinishListener
import de.cyletra.vp2gen.smartclip.AdSeparatorType
import de.cyletra.vp2gen.smartclip.SmartclipConfig
import de.cyletra.vp2gen.ui.PlayerFragment
import de.cyletra.vp2gen.ui.PlayerViewFragment
import de.cyletra.vp2gen.util.VideoPlayerUtils
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ActiveVideoPlayList
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.article.VideoPlayerData
import de.elletec.video.databinding.FragmentPlayerSmartclipBinding
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.ScreenHelper
import de.elletec.video.helper.SourcePointHelper
import de.elletec.video.helper.SourcePointVendors
import de.elletec.video.helper.StationInfo
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import de.elletec.video.view.playercontrollers.ContentMediaController
import de.elletec.video.view.playercontrollers.ContentMediaRTLController
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import de.seltato.reporting.AnalyticsHelper
import java.net.URI
import java.util.EnumMap
import java.util.Random
import java.util.UUID
import kotlin.math.pow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import timber.log.Timber

private const val EMPTY_REPORTING_FALLBACK = "-"

/**
 * Listens for ad clicks, ad playout completion and buffering changes from the player library.
 */
class VideoFragment : Fragment(R.layout.fragment_player_smartclip),
    OnAdClickListener,
    AdPlayoutFinishListener,
    OnBufferingListener {

    /**
     * The single broker that every plugin in this fragment is scheduled on and that is handed to
     * the player fragment.
     */
    private val pluginBroker by lazy { PluginBroker() }
    /**
     * Built once on first access, which is in `initPlayerConfig`; it is null when no article video
     * was passed to `newInstance`.
     */
    private val contentVideo by lazy { initContentVideo() }
    private val binding by viewBinding(FragmentPlayerSmartclipBinding::bind)
    private val sourcePointHelper = SourcePointHelper()
    /**
     * Read once when the fragment object is constructed, so a consent change after that is not
     * seen by `initAdCallConfig`.
     */
    private val gdprUserConsent = sourcePointHelper.getStoredGDPRUserConsent()

    /**
     * Assigned in `initialisePlayer` before any heartbeat, event-reporting or GA setup reads it;
     * if config creation returns null, it stays unassigned.
     */
    private lateinit var playerConfig: PlayerConfig
    private var playerFragment: PlayerFragment? = null
    private var playerViewFragment: PlayerViewFragment? = null

    private var contentMediaController: ContentMediaController? = null

    /**
     * These fields are static, so they are shared by all instances, and each `newInstance` call
     * overwrites them for whichever fragment reads them next.
     */
    companion object {
        var ressortTag: String? = null
        var trackingScreenName: String? = null

        private var articleVideo: ArticleVideo? = null
        private var articleVideoCentreListeners: ArticleVideoCentreListeners? = null
        private var videoStartType = TrackingInfo.StartType.USER.value
        private var videoIvwTag: String? = null
        private var videoPlayList: ActiveVideoPlayList? = null
        private var playAdsInVideo: Boolean? = null

        /**
         * Copies the player data into the companion fields and returns a fragment with no
         * arguments bundle; a null `videoPlayerData` clears most fields to null.
         */
        fun newInstance(
            videoPlayerData: VideoPlayerData? = null,
            articleVideoCentreInterface: ArticleVideoCentreListeners? = null
        ): VideoFragment {
            articleVideo = videoPlayerData?.articleVideo
            articleVideoCentreListeners = articleVideoCentreInterface
            videoIvwTag = videoPlayerData?.videoIvwTag
            trackingScreenName = videoPlayerData?.analyticsScreenName
            ressortTag = videoPlayerData?.ressortTag
            playAdsInVideo = videoPlayerData?.playWithAds
            // Unlike the other fields, the start type keeps its previous value when none is
            // supplied; it starts as the USER value.
            videoStartType = videoPlayerData?.videoStartType ?: videoStartType
            videoPlayList = videoPlayerData?.playList
            return VideoFragment()
        }

        /**
         * Trigger values for the reporting plugins: `END` and `END90` are percentages, `QUAL` is a
         * dwell second, and `HALF_MIN` is the divisor applied to the every-second call count.
         */
        private enum class NumbersReporting(val value: Int) {
            END(97),
            END90(90),
            QUAL(30),
            HALF_MIN(30)
        }

        /**
         * Prefixes joined with a value as "prefix,value" when building the content object in
         * `initContentVideo`.
         */
        const val NOL_C2: String = "p2"
        const val NOL_C7: String = "p7"
        const val NOL_C8: String = "p8"
        const val NOL_C9: String = "p9"
        const val NOL_C10: String = "p10"
        const val NOL_C12: String = "p12"
        const val NOL_C15: String = "p15"
        const val NOL_C16: String = "p16"
        const val NOL_C18: String = "p18"

        /**
         * Sent as `ang_devset` in the ad call, chosen by the tablet check.
         */
        private const val AD_CALL_DEVICE_ANDROID_PHONE: Int = 24
        private const val AD_CALL_DEVICE_ANDROID_TABLET: Int = 25

        private const val SMARTCLIP_SHORT_CONTENT_FORM = "short_form"
        private const val SMARTCLIP_LONG_CONTENT_FORM = "long_form"
        /**
         * Duration threshold, compared with the converted video length; at or above it the ad call
         * reports long form and omits `fwd_sispo`.
         */
        private const val SMARTCLIP_CONTENT_FORM_DURATION: Int = 480

        private const val BITMOVIN_API_KEY: String = "YOUR_BITMOVIN_API_KEY"

        private const val SMARTCLIP_CONSENT_KEY = "consent"

        private const val SMARTCLIP_PLAY_STORE_KEY = "ang_storeurl"
    }

    /**
     * The player is set up before `super.onViewCreated`; the screen-handler click is forwarded to
     * the centre listener, which may be null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialisePlayer()
        binding.smartClipScreenHandler.setOnClickListener {
            articleVideoCentreListeners?.userClickedOnVideoPlayerScreenMode()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Both `onPause` and `onStop` pause only; the player is not released here, so playback can
     * resume.
     */
    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onStop() {
        super.onStop()
        stopPlayer()
    }

    /**
     * Order matters: `playerConfig` must be set before the heartbeat and event-reporting plugins
     * read it, and the view fragment must exist before `initVideoFragment` passes it to the player
     * fragment. Attach and `init` run only when a player fragment was built, which needs a
     * non-null `contentVideo`.
     */
    private fun initialisePlayer() {
        initPlayerConfig()?.let {
            playerConfig = it
            initHeartbeat()
            initEventReporting()
            playerViewFragment = createPlayerViewFragment()
            playerFragment = initVideoFragment(playerConfig, pluginBroker)
            playerFragment?.let {
                attachVideoPlayerFragment()
                init()
            }
        }
    }

    /**
     * Starts only when the player fragment reports itself initialized; otherwise the ad overlay
     * stays hidden and nothing starts.
     */
    private fun startInitialPlayback() {
        Timber.v("startPlayer")
        if (playerFragment?.isInitialized == true) {
            setSmartClipItemVisibility(View.VISIBLE)
            playerFragment?.videoPlayerControl?.start()
        }
    }

    private fun stopPlayer() {
        if (playerFragment?.isInitialized == true) {
            playerFragment?.videoPlayerControl?.pause()
        }
    }

    /**
     * Plugins are scheduled before playback starts so they see the first state changes.
     */
    private fun init() {
        initPlugins()
        startInitialPlayback()
        // The coroutine is launched on the main thread and suspends until the player fragment
        // reaches CREATED.
        if (isAdded) MainScope().launch { startVideoPlayerFragment() }
    }

    /**
     * Calls `startPlayer` only while the player fragment is still added, so a fragment removed
     * during the wait is not started.
     */
    private suspend fun startVideoPlayerFragment() {
        playerFragment?.whenCreated {
            setSmartClipItemVisibility(View.VISIBLE)
            if (playerFragment?.isAdded == true) {
                playerFragment?.startPlayer()
            }
        }
    }

    /**
     * Reuses a view fragment already registered under its class-name tag, such as one restored by
     * the child manager, and replaces the container content with it. The commit runs immediately,
     * so the fragment is attached before the player fragment is built.
     */
    private fun createPlayerViewFragment(): PlayerViewFragment {
        var videoFragment = childFragmentManager.findFragmentByTag(PlayerViewFragment::class.java.simpleName)
        if (null == videoFragment) {
            videoFragment = PlayerViewFragment()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.playerContainer, videoFragment, PlayerViewFragment::class.java.simpleName)
            .commitNowAllowingStateLoss()
        return videoFragment as PlayerViewFragment
    }

    /**
     * Adds the player fragment without a container view, under its class-name tag, committing
     * immediately so it is attached before `init` runs.
     */
    private fun attachVideoPlayerFragment() {
        if (playerFragment != null) {
            childFragmentManager.beginTransaction()
                .add(playerFragment as PlayerFragment, PlayerFragment::class.java.simpleName)
                .commitNowAllowingStateLoss()
        }
    }

    private fun calculateVideoDuration(videoDuration: String?): Int {
        return FormatHelper.convertVideoTimeToSeconds(videoDuration)
    }

    /**
     * Returns null without an article video, which makes `initPlayerConfig` and therefore all
     * setup return early.
     */
    private fun initContentVideo(): ContentVideo? {
        articleVideo?.let { articleVideo ->
            val title = articleVideo.title ?: ""
            // For example, id "4711" gives the video id "4711-0"; a null id gives "null-0" here
            // but "0" in the metadata below.
            val videoId = "${articleVideo.id}-0"
            val duration = calculateVideoDuration(articleVideo.duration)
            val description = articleVideo.subtitle ?: ""

            val trackingInfo = TrackingInfo().apply {
                videoIvwTag?.let { setIvwTag(it) }
                setPayStatus(TrackingInfo.PayStatus.LIVESTREAM)
                // `videoStartType` is used as an index into `StartType.values()`, so it must lie
                // within that array's range.
                setStartType(TrackingInfo.StartType.values()[videoStartType])
                setNielsenConfig(
                    NielsenConfigJSONObject("YOUR_NIELSEN_APP_ID",
                        VideoPlayerUtils.getAppName(requireActivity(), requireContext().packageName),
                        VideoPlayerUtils.getAppVersionName(requireActivity(), requireContext().packageName),
                        "eu", ""))
                setNielsenChannelInfo(NielsenChannelInfoJSONObject("rtl"))
                setNielsenContent(NielsenContentJSONObject("content", videoId, title, description, duration,
                    "$NOL_C2,N", "$NOL_C7,$videoId", "$NOL_C8,$duration", "$NOL_C9,$description",
                    "$NOL_C10,rtl", "$NOL_C12,Content", "$NOL_C15,", "$NOL_C16,$videoIvwTag,",
                    "$NOL_C18,N"))
                setTrackingAllowed(SourcePointVendors.getNielsenUserConsent())
                setBitmovinAnalyticsApiKey(BITMOVIN_API_KEY)
            }

            // The duration is converted again here, so it matches the `duration` value used in the
            // tracking content.
            val metadata = ContentVideo.Metadata(
                articleVideo.id ?: "0",
                articleVideo.title ?: "",
                articleVideo.subtitle ?: "",
                "rtl",
                calculateVideoDuration(articleVideo.duration),
                false)
            // The same dash string is used as the URI and both string sources.
            val sources = ContentVideo.Sources(
                URI.create(articleVideo.dash),
                articleVideo.dash,
                articleVideo.dash)
            val timestamps = ContentVideo.Timestamps(0, 0, 0, 0)

            return ContentVideo(metadata, sources, timestamps, trackingInfo)
        }
        return null
    }

    /**
     * Registers the media session plugin, a one-time view-swap plugin and, with consent, GA
     * tracking. It runs after the player fragment is attached, because the media session setup
     * needs it.
     */
    private fun initPlugins() {
        initMediaSession()

        // On the first content video change (not a bumper), replaces the view with id `player` by
        // a new `PlayerView` without built-in controls. The new view goes in at index 0, behind
        // its siblings, and becomes the player's output.
        pluginBroker.schedule(object : AbstractPlugin() {
            override fun execute(player: VideoPlayer?, state: State?, reason: Any?) {
                val playerView = PlayerView(requireContext())
                playerView.id = R.id.player
                playerView.useController = false
                val root = view?.findViewById<ViewGroup>(R.id.root)
                root?.let { _root ->
                    val oldView: View = _root.findViewById(R.id.player)
                    (oldView.parent as ViewGroup).removeView(oldView)
                    _root.addView(playerView, 0)
                    player?.view = playerView
                }
            }
        })
            .once()
            .on(VideoChanged())
            .onlyIf(Content(), Not(Bumper()))

        // GA events go out only with stored Google Analytics consent; `playerAnalytics` then
        // receives them through `sendEvent`.
        if (SourcePointVendors.getGoogleAnalyticsUserConsent()) {
            GATracking.register(playerConfig, playerAnalytics, pluginBroker)
        }
    }

    /**
     * Returns null when there is no content video; the caller then skips all player setup.
     */
    private fun initPlayerConfig(): PlayerConfig? {
        val trackingDeviceType = getTrackingDeviceType()
        val buildVersion = getBuildVersion()

        // Analytics config with the device type, the build string and fixed "na" values.
        val config = PlayerConfig.AnalyticsConfig(trackingDeviceType, "na", "na",
            "na", buildVersion, "na", "na", "na")

        contentVideo?.let { contentVideo ->
            val mediaeyeKey = "vms"
            val adTagPrefix = "aadrtlin"
            val hasClosedCaption = true
            val cdn = "rtl"

            // Ad, consent, smartclip and DRM settings are computed here, once per config build.
            val playWithAds = playWithAds()
            val isNielsen = SourcePointVendors.getNielsenUserConsent()
            val smartClipConfig = initSmartClipConfig()
            val drmConfig = initDrmConfig()

            return PlayerConfig(contentVideo, mediaeyeKey, adTagPrefix, hasClosedCaption,
                cdn, false, false,
                withAds = playWithAds, withContinuousPlay = false,
                withNielsenTracking = isNielsen, smartclipConfig = smartClipConfig, drmConfig = drmConfig,
                withBitmovinAnalytics = true, withDisabledAudioLanguage = false, analyticsConfig = config
            )
        }

        return null
    }

    /**
     * Wires this fragment as both the ad-click and the ad-playout-finished listener; the bitrate
     * depends on the connection speed at this moment.
     */
    private fun initSmartClipConfig(): SmartclipConfig {
        return SmartclipConfig(
            initAdCallConfig(requireContext()),
            getAdSeparator(), false,
            onAdClickListener = this, desiredBitrate = getBitrate(requireContext()), adPlayoutFinishListener = this
        )
    }

    /**
     * Priority: an explicit `playPreroll == false` always disables ads; otherwise the playlist
     * flag wins, then the flag from `newInstance`, then `playPreroll`, and true if all are null.
     * For example, with no playlist, `playAdsInVideo` null and `playPreroll` null, the result is
     * true.
     */
    private fun playWithAds(): Boolean {
        if (articleVideo?.advertising?.playPreroll == false) {
             return false;
        } else {
            // Each `return` inside `let` leaves the method, so the `?: run` fallback runs only
            // when the value is null.
            videoPlayList?.let {
                return it.shouldPlaySmartClip
            } ?: run {
                playAdsInVideo?.let {
                    return it
                } ?: run {
                    articleVideo?.advertising?.playPreroll?.let {
                        return it
                    } ?: run {
                        return true
                    }
                }
            }
        }
    }

    /**
     * Collects the custom metrics and dimensions the player library supplies and attaches them,
     * with tag-derived dimensions, to every GA event it sends.
     */
    private val playerAnalytics = object : PlayerAnalytics() {

        // Kept from the latest `setCustomMetrics`/`setCustomDimensions` call and reused for all
        // later events until replaced.
        var metrics: Map<Int, Float?>? = null
        var dimensions: Map<Int, String?>? = null

        override fun getClientId(): String {
            return AnalyticsHelper.getClientId() ?: ("na")
        }

        override fun setCustomMetrics(customMetrics: Map<Int, Float?>) {
            metrics = customMetrics

            Timber.d("setCustomMetrics: %s", customMetrics)
        }

        override fun setCustomDimensions(customDimensions: Map<Int, String?>) {
            dimensions = customDimensions

            Timber.d("setCustomDimensions: %s", customDimensions)
        }

        // The event label defaults to "-" when null.
        override fun sendEvent(category: String, action: String, label: String?, value: Int?) {
            Timber.d(
                "sendEvent: CATEGORY[%s] ACTION[%s] LABEL[%s] VALUE[%d]",
                category,
                action,
                label,
                value
            )

            val builder: HitBuilders.EventBuilder = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label ?: "-")

            // Metrics with a null value are skipped, while null dimensions are sent as "-".
            metrics?.forEach { entry ->
                entry.value?.let {
                    builder.setCustomMetric(entry.key, it)
                }
            }

            dimensions?.forEach { entry ->
                builder.setCustomDimension(entry.key, entry.value ?: "-")
            }

            // For example, tag "a/b/c" gives keys 1, 2 and 3, so "b" goes to dimension 2 and "c"
            // to 3; at most six segments, the second to the seventh, are used.
            videoIvwTag?.let { ivwTag ->
                ivwTag.split("/").forEachIndexed { index, s ->
                    val key = index + 1 // We start with key 2 not 1 so we apply here an offset of 1
                    if (key in 2..7) { // Only keys 2..7 are used
                        builder.setCustomDimension(key, s)
                    }
                }
                // The whole tag is also sent as dimension 120, and the ressort as dimension 21.
                builder.setCustomDimension(120, ivwTag)
            }

            ressortTag?.let { ressort ->
                builder.setCustomDimension(21, ressort)
            }

            // Each event gets a tracker from `getTracker`, with the screen name from the companion
            // field set before sending.
            val tracker: Tracker = getTracker()
            tracker.setScreenName(trackingScreenName)
            tracker.send(builder.build())
        }

        fun getTracker(): Tracker {
            return GoogleAnalytics.getInstance(RTLApplication.appContext)
                .newTracker(R.xml.analytics)
        }
    }

    /**
     * Builds the key/value map for the ad request from the article, station, screen size and
     * device, then removes or adds keys by duration, ad-id opt-out and consent.
     */
    private fun initAdCallConfig(context: Context): AdCallConfig {

        val targetedDevice = if (RTLApplication().checkForTablet()) {
            AD_CALL_DEVICE_ANDROID_TABLET
        } else {
            AD_CALL_DEVICE_ANDROID_PHONE
        }
        val station = StationInfo.byName("rtl")

        val albumId = articleVideo?.advertising?.advertisingId ?: ""
        val videoDuration = calculateVideoDuration(articleVideo?.duration)
        val contentForm = calculateContentForm(articleVideo?.duration)
        val bundle = station.targetingParams
        val ageRating = station.fsk
        val streamId = UUID.randomUUID().toString()
        // The upper limit is 10^7 = 10,000,000, so `nextInt(90,000,000)` gives a value from 0 to
        // 89,999,999.
        val randomUpperLimit = (10.0.pow(7.0)).toInt()
        val randomNumber = Random().nextInt(randomUpperLimit * 9)

        val adCallBookmap = hashMapOf<String, Any>(
            "type" to "vast4",
            "s" to albumId,
            "ang_conlen" to videoDuration,
            "ang_devset" to targetedDevice,
            "ang_ifa" to RTLApplication.appAdvertisingId,
            "ang_plrw" to ScreenHelper.getScreenWidth(context),
            "ang_plrh" to ScreenHelper.getScreenHeight(context),
            "ang_bundle" to "de.elletec.video$bundle",
            "fwd_cf" to contentForm,
            "fwd_sispo" to 1,
            "fwd_jgs" to ageRating,
            "ang_streamid" to streamId,
            "rnd" to randomNumber)

        // For example, a 600-second video reaches the threshold of 480, so `fwd_sispo` is dropped
        // and `fwd_cf` is long form; a 120-second video keeps `fwd_sispo` = 1.
        if (videoDuration >= SMARTCLIP_CONTENT_FORM_DURATION) {
            adCallBookmap.remove("fwd_sispo")
        }

        val playStore = "https://play.google.com/store/apps/details?id=de.elletec.video&hl=de"
        val encoded = Uri.encode(playStore)

        // The store page URL is percent-encoded as a whole before it is added.
        adCallBookmap[SMARTCLIP_PLAY_STORE_KEY] = encoded

        // With ad-id opt-out the advertising id is removed, after the map was built with it.
        if (RTLApplication.appAdvertisingOptOut) {
            adCallBookmap.remove("ang_ifa")
        }

        // A non-blank stored consent string is sent under `consent`; a null or blank one sends
        // `opt` = `out` instead.
        val consent = gdprUserConsent?.consentString
        if (!consent.isNullOrBlank()) {
            adCallBookmap[SMARTCLIP_CONSENT_KEY] = consent
        }
            else {
                adCallBookmap["opt"] = "out"
            }

        return AdCallConfig(adCallBookmap)
    }

    /**
     * Always returns an empty map; no separator types are configured.
     */
    private fun getAdSeparator(): EnumMap<AdSeparatorType, String> {
        val adSeparatorList = EnumMap<AdSeparatorType, String>(AdSeparatorType::class.java)
        return adSeparatorList
    }

    /**
     * Returns 1700 on a connection the utility rates as high-speed, and 300 otherwise.
     */
    private fun getBitrate(context: Context): Int {
        val HIGHSPEED_BITRATE: Int = 1700
        val LOWSPEED_BITRATE: Int = 300
        return if (VideoPlayerUtils.isHighSpeedConnection(context)) {
            HIGHSPEED_BITRATE
        } else {
            LOWSPEED_BITRATE
        }
    }

    /**
     * Uses the same threshold as `initAdCallConfig`, so the content form and the removal of
     * `fwd_sispo` always agree.
     */
    private fun calculateContentForm(videoDuration: String?): String {
        val calculatedDuration = calculateVideoDuration(videoDuration)
        return if (calculatedDuration >= SMARTCLIP_CONTENT_FORM_DURATION) SMARTCLIP_LONG_CONTENT_FORM else SMARTCLIP_SHORT_CONTENT_FORM
    }

    /**
     * Widevine scheme with an empty license URL passed to the callback and no extra request
     * headers.
     */
    private fun initDrmConfig(): DrmConfig {
        val drmSchemeUuid = C.WIDEVINE_UUID
        val drmCallback = object : WidevineMediaDrmCallback("") {
            override fun getRequestHeaderMap(): Map<String, String> {
                return mutableMapOf()
            }
        }
        return DrmConfig(false, false, drmCallback, drmSchemeUuid)
    }

    /**
     * Does nothing if the player fragment is not built yet; the plugin runs every second for as
     * long as it is scheduled.
     */
    private fun initMediaSession() {
        playerFragment?.let { playerFragment ->
            requireContext().let {
                val mediaSessionPlugin = MediaSessionPlugin(it, playerFragment, null)
                pluginBroker.schedule(mediaSessionPlugin).recurring().on(EverySecond())
            }
        }
    }

    /**
     * The progress bar is shown only while buffering; the play/pause button is refreshed only if
     * the media controller exists and is the `ContentMediaRTLController` type.
     */
    override fun onBuffering(isBufferingStart: Boolean) {
        (contentMediaController?.getMediaController() as? ContentMediaRTLController)?.updatePlayPauseButton()
        binding.progressBar.visibility = if (isBufferingStart) View.VISIBLE else View.GONE
        if (isBufferingStart) VideoPlayerUtils.hide(requireContext())
    }

    /**
     * Returns null when there is no content video, which stops `initialisePlayer` after this step.
     */
    private fun initVideoFragment(playerConfig: PlayerConfig, pluginBroker: PluginBroker?): PlayerFragment? {
        return contentVideo?.let {
            PlayerFragment.buildPlayerFragment(pluginBroker, it, playerConfig, playerViewFragment)
        }
    }

    /**
     * The same heartbeat plugin is scheduled twice. It fires once at dwell second 0 or 1, and
     * after that on each every-second call whose call count divides by 30, both only while content
     * is playing.
     */
    private fun initHeartbeat() {
        val urlPlaceholder = Uri.parse(RTLAppActivity.reportingHelper.getExoHeartBeatReportingUrl("https://px1.reporting.example/"))
        val heartbeat: Heartbeat = Heartbeat.Builder(playerConfig)
            .setHttpClient(OkHttpClient())
            .setEndpoint(urlPlaceholder)
            .setDeviceType(getTrackingDeviceType())
            .setUserStatus(TrackingEvent.UserStatus.DEFAULT)
            .build()

        pluginBroker.schedule(heartbeat)
            .once()
            .on(DwellSecond().anyOf(0, 1))
            .onlyIf(Content(), Playing())

        pluginBroker.schedule(heartbeat)
            .recurring()
            .on(EverySecond())
            .onlyIf(
                Content(), Playing(),
                CallCountDividableBy(NumbersReporting.HALF_MIN.value)
            )
    }

    /**
     * The builder is shared, so each `setEventType` must come right before its `build`; each build
     * takes the type set just before it. QUAL fires at dwell second 30, END at 97 percent and
     * END90 at 90 percent, each once while content plays.
     */
    private fun initEventReporting() {
        val urlPlaceholder = Uri.parse(RTLAppActivity.reportingHelper.getExoHeartBeatReportingUrl("https://px1.reporting.example/"))

        val eventReportingBuilder = EventReporting.Builder()
            .setEndpoint(urlPlaceholder)
            .setDeviceType(getTrackingDeviceType())
            .setPlayerConfig(playerConfig)
            .setUserStatus(TrackingEvent.UserStatus.DEFAULT)
            .setHttpClient(OkHttpClient())

        eventReportingBuilder.setEventType(TrackingEvent.EventType.QUAL)
        pluginBroker.schedule(eventReportingBuilder.build())
            .once()
            .on(DwellSecond().anyOf(NumbersReporting.QUAL.value))
            .onlyIf(Content(), Playing())

        eventReportingBuilder.setEventType(TrackingEvent.EventType.END)
        pluginBroker.schedule(eventReportingBuilder.build())
            .once()
            .on(Percent().atLeast(NumbersReporting.END.value))
            .onlyIf(Content(), Playing())

        eventReportingBuilder.setEventType(TrackingEvent.EventType.END90)
        pluginBroker.schedule(eventReportingBuilder.build())
            .once()
            .on(Percent().atLeast(NumbersReporting.END90.value))
            .onlyIf(Content(), Playing())
    }

    /**
     * Called only from `onAdPlayoutFinished`, so the controller and the end listener exist only
     * once ad playout has finished; it does nothing without an article video.
     */
    private fun initVideoMediaController() {
        articleVideo?.let {

            contentMediaController = ContentMediaController(
                requireActivity(),
                childFragmentManager,
                playerFragment,
                it,
                articleVideoCentreListeners
            )
            // The controller gets surface clicks and key down/up events for as long as it is
            // scheduled.
            contentMediaController?.let { controller ->
                pluginBroker.schedule(controller).recurring().on(SurfaceClicked())
                pluginBroker.schedule(controller)?.recurring()?.on(OnKeyDown())
                pluginBroker.schedule(controller)?.recurring()?.on(OnKeyUp())
            }

            // The listener goes on the player inside the view fragment; if any link in that chain
            // is null, no end listener is added.
            initPlayerStopListener(playerFragment?.playerViewFragment?.playerView?.player)
        }
    }

    private fun initPlayerStopListener(videoPlayer: Player?) {
        videoPlayer?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // On end, the controller is hidden and the player released before the next step,
                // so no playback continues. Without a playlist, the video centre removes the
                // player; otherwise the playlist's listener gets the playlist.
                if (playbackState == Player.STATE_ENDED) {
                    (contentMediaController?.getMediaController() as? ContentMediaRTLController)?.hide()
                    releaseExoPlayerResources()
                    if (videoPlayList == null) {
                        articleVideoCentreListeners?.removeVideoPlayerInstance(true)
                    }
                    else {
                        videoPlayList?.playListListener?.invoke(videoPlayList!!)
                    }
                }
            }
        })
    }

    /**
     * The same tablet check sets the ad call's device value, so the tracking and ad device types
     * match.
     */
    private fun getTrackingDeviceType(): TrackingEvent.DeviceType {
        return if (RTLApplication().checkForTablet()) TrackingEvent.DeviceType.TABLET else TrackingEvent.DeviceType.SMARTPHONE
    }

    /**
     * A fixed string, not read from the package info.
     */
    private fun getBuildVersion(): String {
        return "RTL_v6.2.5_146"
    }

    /**
     * A fresh instance is used only to reach the tag lookup, which dismisses whichever dialog was
     * shown under the shared tag.
     */
    fun removeSmartClipDialog() {
        SmartClipDialogFragment().dismiss(requireActivity())
    }

    /**
     * Releases the ExoPlayer only; the fragments stay attached.
     */
    private fun releaseExoPlayerResources() {
        playerFragment?.let {
            it.player?.release()
        }
    }

    /**
     * No dialog is shown while this fragment is being removed. Each button first dismisses the
     * dialog and then reports the user's choice to the ad decision listener.
     */
    override fun onAdClick(adDialogDecisionListener: AdDialogDecisionListener) {
        if (isRemoving) return

        val smartClipDialogFragment = SmartClipDialogFragment()
        smartClipDialogFragment.openAdLinkListener = {
            smartClipDialogFragment.dismiss()
            adDialogDecisionListener.onVisitAdvertiserClicked()
        }
        smartClipDialogFragment.resumeSmartClipListener = {
            smartClipDialogFragment.dismiss()
            adDialogDecisionListener.onContinueVideoClicked()
        }
        // Stop also clears any dialog left under the tag and asks the video centre to remove the
        // player.
        smartClipDialogFragment.stopSmartClipListener = {

            smartClipDialogFragment.dismiss()
            adDialogDecisionListener.onCancelVideoClicked()
            removeSmartClipDialog()
            articleVideoCentreListeners?.removeVideoPlayerInstance()
        }
        smartClipDialogFragment.show(requireActivity())
    }

    /**
     * Runs after the ad: it clears any ad dialog, installs controls and the end listener, reports
     * ad status only outside a playlist, and hides the ad overlay.
     */
    override fun onAdPlayoutFinished() {
        removeSmartClipDialog()
        initVideoMediaController()
        if (videoPlayList == null) {
            articleVideoCentreListeners?.setVideoAdStatus()
        }
        setSmartClipItemVisibility(View.GONE)
    }

    /**
     * Released before `super.onDestroy`, which also covers fragments destroyed before playback
     * ended.
     */
    override fun onDestroy() {
        releaseExoPlayerResources()
        super.onDestroy()
    }

    /**
     * The requested visibility applies only when ads are enabled; otherwise the ad text and the
     * size holder are forced to GONE. `playWithAds` is evaluated again on each call.
     */
    private fun setSmartClipItemVisibility(visibility: Int) {
        binding.apply {
            if (playWithAds()) {
                smartClipAdText.visibility = visibility
                smartClipScreenSizeHolder.visibility = visibility
            } else {
                smartClipAdText.visibility = View.GONE
                smartClipScreenSizeHolder.visibility = View.GONE
            }
        }
    }
}
