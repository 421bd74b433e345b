/*
 * Forwards ad playback events into an Open Measurement ad session so that verification scripts can
 * observe the ad. The companion object is the static entry point: omidInitialize builds one
 * OmidController under a mutex, then, inside execute, runs init, registers the video view as the
 * ad view, registers the overlay as a friendly obstruction and starts the session. Later player
 * callbacks reach whichever instance is current. omidStop or omidRelease finish that session and
 * clear the reference. Instance state stays null until init fills it, and the register and start
 * methods throw if it is still missing.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.iab.omid.library.spotxtv.Omid
import com.iab.omid.library.spotxtv.adsession.AdEvents
import com.iab.omid.library.spotxtv.adsession.AdSession
import com.iab.omid.library.spotxtv.adsession.AdSessionConfiguration
import com.iab.omid.library.spotxtv.adsession.AdSessionContext
import com.iab.omid.library.spotxtv.adsession.Owner
import com.iab.omid.library.spotxtv.adsession.Partner
import com.iab.omid.library.spotxtv.adsession.VerificationScriptResource
import com.iab.omid.library.spotxtv.adsession.video.PlayerState
import com.iab.omid.library.spotxtv.adsession.video.VideoEvents
import java.net.URL
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.spotx.smartclientandroid.lib.dto.SxAdInfoEventType
import tv.spotx.smartclientandroid.lib.dto.SxAdVerification
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.MainCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.notNull
import tv.spotx.smartclientandroid.lib.utils.nullIfBlank
import tv.spotx.smartclientandroid.lib.utils.readAsset

internal class OmidController(
  private val coreCommandDispatcher: CoreCommandDispatcher
) : MainCoroutineScopeContext("OmidController"),
  Releasable {

  /**
   * All of these stay null until init assigns them, and stopSession clears them again; the event
   * methods use safe calls, so events that arrive before init or after stopping do nothing.
   */
  private var context: Context? = null
  private var partner: Partner? = null
  private var adSessionContext: AdSessionContext? = null
  private var adSessionConfiguration: AdSessionConfiguration? = null
  private var adSession: AdSession? = null
  private var adEvents: AdEvents? = null
  private var videoEvents: VideoEvents? = null

  companion object : OmidControllerWrapper {
    /**
     * Holds the single live controller that the static callbacks forward to; each successful
     * omidInitialize replaces it with a fresh instance.
     */
    internal var omidController: OmidController? = null

    /**
     * Serializes omidInitialize calls, so two concurrent callers cannot interleave building and
     * assigning omidController.
     */
    private val initMutex: Mutex = Mutex()
    override suspend fun omidInitialize(
      commandDispatcher: CoreCommandDispatcher,
      videoSurfaceView: View,
      overlayContainer: ViewGroup,
      config: SxConfiguration
    ) {
      initMutex.withLock {
        Log.d("")
        // Blank values count as missing; if either the partner name or the version is missing, the
        // block is skipped and the warning below is logged instead, and no controller is created.
        notNull(config.omidPartnerName.nullIfBlank(), config.omidPartnerSdkOrAppVersion.nullIfBlank())
        { omidPartnerName, omidPartnerSdkOrAppVersion ->
          val context: Context = overlayContainer.context.applicationContext
          omidController = OmidController(commandDispatcher).apply {
            // The order matters: registerAdView, registerFriendlyObstruction and startSession each
            // throw unless init has already created adSession.
            execute {
              init(context, omidPartnerName, omidPartnerSdkOrAppVersion)
              registerAdView(videoSurfaceView)
              registerFriendlyObstruction(overlayContainer)
              startSession()
            }
          }
        } ?: Log.w(
          "Will not initialize OMID because " +
            "SxConfiguration.${SxConfiguration::omidPartnerName.name} and/or " +
            "SxConfiguration." + SxConfiguration::omidPartnerSdkOrAppVersion.name +
            " are not defined."
        )
      }
    }

    override fun omidBufferingStateChanged(buffering: Boolean) {
      omidController?.onBufferingStateChanged(buffering)
    }

    override fun omidVolumeChanged(volume: Float) {
      omidController?.onVolumeChanged(volume)
    }

    override fun omidAdSkipped() {
      omidController?.onAdSkipped()
    }

    override fun omidNewEvent(type: SxAdInfoEventType?) {
      omidController?.onNewEvent(type)
    }

    override fun omidPlayerCollapsed() {
      omidController?.onPlayerCollapsed()
    }

    override fun omidStop() {
      omidController?.stopSession()
      omidController = null
    }

    /**
     * Unlike omidStop, this also releases the controller's coroutine scope through Releasable.
     */
    override fun omidRelease() {
      omidController?.release()
      omidController = null
    }
  }

  @Throws(IllegalStateException::class)
  @Suppress("TooGenericExceptionThrown")
  internal suspend fun init(
    applicationContext: Context,
    partnerName: String,
    partnerSdkOrAppVersion: String
  ) {
    context = applicationContext

    // Activation uses the library's own version string; if the SDK still reports inactive, init
    // stops here before any session state is created.
    Omid.activateWithOmidApiVersion(Omid.getVersion(), applicationContext)
    if (!Omid.isActive()) {
      throw IllegalStateException("omid could not be initialized")
    }

    partner = Partner.createPartner(partnerName, partnerSdkOrAppVersion)
      ?: throw IllegalStateException("identify has to be called before a context can be created")

    // Only the first verification entry is used; a null list throws the exception below, while an
    // empty list makes first() throw NoSuchElementException.
    val adVerifications: List<SxAdVerification>? = coreCommandDispatcher.getAdVerification()
    val adVerification = adVerifications?.first() ?: throw IllegalStateException(
      "verification parameters are null"
    )

    val verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(
      adVerification.vendor,
      URL(adVerification.javascriptResource?.url),
      adVerification.verificationParameters
    )

    // The measurement script text comes from the app's assets, and the same verification
    // parameters are passed both to the script resource and to the context.
    adSessionContext = AdSessionContext.createNativeAdSessionContext(
      partner,
      loadOmidContent(),
      listOf(verificationScriptResource),
      adVerification.verificationParameters
    )

    // Native code owns both impression and video events, which is why onNewEvent reports them
    // directly.
    adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
      Owner.NATIVE,
      Owner.NATIVE,
      false
    )

    if (adSessionContext == null || adSessionConfiguration == null) {
      throw IllegalStateException(
        "Neither session context nor session configuration can be " +
          "null when creating the session"
      )
    }

    // The session must exist before AdEvents and VideoEvents can be derived from it, and both are
    // bound to this one session.
    adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
      ?: throw IllegalStateException("ad session can not be null when creating ad events")

    adEvents = AdEvents.createAdEvents(adSession)
    videoEvents = VideoEvents.createVideoEvents(adSession)
  }

  /**
   * Returns null when no context is set; init assigns context first, so during init this reads the
   * asset named by WebViewController.OMID_SDK_FILE.
   */
  private fun loadOmidContent(): String? = context?.let { context ->
    context.readAsset(WebViewController.OMID_SDK_FILE)
  }

  @Throws(IllegalStateException::class)
  internal fun registerAdView(view: View) {
    Log.d("registerAdView() sessionNull?${adSession == null}")
    if (adSession == null) {
      throw IllegalStateException("ad session can not be null when registering the ad view")
    }

    adSession?.registerAdView(view)
  }

  @Throws(IllegalStateException::class)
  internal fun registerFriendlyObstruction(vararg view: View) {
    Log.d("registerFriendlyObstruction() sessionNull?${adSession == null}")
    if (adSession == null) {
      throw IllegalStateException("ad session can not be null when registering friendly observers")
    }

    view.forEach {
      adSession?.addFriendlyObstruction(it)
    }
  }

  @Throws(IllegalStateException::class)
  internal fun startSession() {
    if (adSession == null) {
      throw IllegalStateException("ad session can not be null when starting it")
    }

    // The player state is reported as NORMAL right after the session starts; onPlayerCollapsed
    // later switches it to COLLAPSED.
    adSession?.start()
    videoEvents?.playerStateChange(PlayerState.NORMAL)
  }

  /**
   * Only impression, the quartiles, completion, playing and paused are reported. A null type or
   * any other type is ignored, and ON_AD_PLAYING is reported as a resume.
   */
  fun onNewEvent(eventType: SxAdInfoEventType?) {
    execute {
      when (eventType) {
        SxAdInfoEventType.ON_AD_IMPRESSION -> adEvents?.impressionOccurred()
        SxAdInfoEventType.ON_AD_FIRST_QUARTILE -> videoEvents?.firstQuartile()
        SxAdInfoEventType.ON_AD_MID_POINT -> videoEvents?.midpoint()
        SxAdInfoEventType.ON_AD_THIRD_QUARTILE -> videoEvents?.thirdQuartile()
        SxAdInfoEventType.ON_AD_SLOT_COMPLETE -> videoEvents?.complete()
        SxAdInfoEventType.ON_AD_PLAYING -> videoEvents?.resume()
        SxAdInfoEventType.ON_AD_PAUSED -> videoEvents?.pause()
        else -> { /* No-op */ }
      }
    }.asUnit()
  }

  fun onVolumeChanged(volume: Float) {
    execute {
      videoEvents?.volumeChange(volume)
    }.asUnit()
  }

  fun onAdSkipped() {
    execute {
      videoEvents?.skipped()
    }.asUnit()
  }

  /**
   * true reports bufferStart and false reports bufferFinish.
   */
  fun onBufferingStateChanged(isBuffering: Boolean) {
    execute {
      if (isBuffering) {
        videoEvents?.bufferStart()
      } else {
        videoEvents?.bufferFinish()
      }
    }.asUnit()
  }

  fun onPlayerCollapsed() {
    execute {
      videoEvents?.playerStateChange(PlayerState.COLLAPSED)
    }.asUnit()
  }

  /**
   * After finishing the session, every field is nulled. Later events then become no-ops, and
   * release skips this step because adSession is null.
   */
  fun stopSession() {
    execute {
      adSession?.finish()
      adSession = null
      partner = null
      adSessionConfiguration = null
      adSessionContext = null
      adEvents = null
      videoEvents = null
      context = null
    }.asUnit()
  }

  override fun release() {
    execute {
      // stopSession runs only while a session still exists, so releasing an already stopped
      // controller only releases the scope.
      if(adSession != null) {
        stopSession()
      }
      super.release()
    }.asUnit()
  }
}
