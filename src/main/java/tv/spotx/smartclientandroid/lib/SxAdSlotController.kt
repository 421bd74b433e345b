/*
 * Connects an ad slot delegate to a SmartCoreFacade. Loading applies debug overrides and
 * environment variables before passing everything to the facade, and starting runs the facade's ad
 * slot through execute. Click-throughs reported by the delegate either open a browser at once or
 * go through a confirmation step, depending on the configured click type. The create factory wires
 * the facade, its JavaScript proxy and the delegate together. After release clears the context,
 * loads return null without reaching the facade, and clicks are ignored.
 */
package tv.spotx.smartclientandroid.lib

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import tv.spotx.smartclientandroid.lib.dto.EnvironmentVariables
import tv.spotx.smartclientandroid.lib.dto.SxClickType
import tv.spotx.smartclientandroid.lib.dto.SxConfiguration
import tv.spotx.smartclientandroid.lib.instream.SequencerDelegate
import tv.spotx.smartclientandroid.lib.smartcorefacade.SmartCoreFacade
import tv.spotx.smartclientandroid.lib.smartcorefacade.SmartCoreFacadeImpl
import tv.spotx.smartclientandroid.lib.smartcorefacade.SxAdSlotDelegate
import tv.spotx.smartclientandroid.lib.smartcorefacade.WebViewController
import tv.spotx.smartclientandroid.lib.utils.DebugSettings
import tv.spotx.smartclientandroid.lib.utils.DefaultCoroutineScopeContext
import tv.spotx.smartclientandroid.lib.utils.Log
import tv.spotx.smartclientandroid.lib.utils.asUnit
import tv.spotx.smartclientandroid.lib.utils.execute
import tv.spotx.smartclientandroid.lib.utils.toUri

class SxAdSlotController internal constructor(
    context: Context?,
    private val facade: SmartCoreFacade,
    private val config: SxConfiguration,
    private val delegate: SxAdSlotDelegate,
) : DefaultCoroutineScopeContext("SxAdSlotController") {

    /**
     * Mutable so release can clear it; every use checks it for null.
     */
    private var context: Context? = context

    /**
     * Makes only the first answer per confirmation count, because onDismiss reports false again
     * after a button has already answered.
     */
    private var clickThroughAnswered = false

    suspend fun loadAd(
        adTag: String,
        autoPlay: Boolean = true,
        opener: String? = null,
        closer: String? = null,
        bumper: String? = null
    ): Context? = loadAd(
        adTag.toUri(),
        autoPlay,
        opener?.toUri(),
        closer?.toUri(),
        bumper?.toUri()
    )

    /**
     * Returns the context it used, or null without touching the facade once released. Each debug
     * setting, when present, replaces the matching argument; for example, a debug adTag makes the
     * passed adTag unused.
     */
    suspend fun loadAd(
        adTag: Uri,
        autoPlay: Boolean = true,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null
    ): Context? {
        return context?.also {
            val opener = DebugSettings.debugSettings.opener ?: opener
            val closer = DebugSettings.debugSettings.closer ?: closer
            val bumper = DebugSettings.debugSettings.bumper ?: bumper
            val adTag = DebugSettings.debugSettings.adTag ?: adTag
            val envVariables = EnvironmentVariables(it, config).toJson()
            // The debug skip offset wins; otherwise config.skipAdDuration is used.
            val skipOffset = DebugSettings.debugSettings.skipOffset ?: config.skipAdDuration
            facade.loadAd(adTag, autoPlay, opener, closer, bumper, envVariables, skipOffset)
        }
    }

    fun startAd() {
        // asUnit drops the result of execute, so startAd returns Unit.
        execute {
            facade.startAdSlot()
        }.asUnit()
    }

    init {
        // The listener is registered before the delegate is told the controller exists.
        delegate.clickThroughListener = ::onClickThroughReceived
        // onControllerAvailable is dispatched on the main thread.
        execute(Dispatchers.Main) {
            delegate.onControllerAvailable(this@SxAdSlotController)
        }
    }

    private fun onClickThroughReceived() = execute {
        // Reads the context once; after release the click does nothing.
        val context = context ?: return@execute
        Log.i("clickType=" + config.clickType)
        when (config.clickType) {
            SxClickType.CLICKABLE_ON_FULL_AREA -> {
                // A null URL from clickThrough opens nothing.
                facade.clickThrough()?.also { clickThroughUrl ->
                    openUrlInBrowser(clickThroughUrl, context)
                }
            }
            SxClickType.CLICKABLE_WITH_CONFIRMATION_DIALOG -> {
                openClickThroughDialog(context)
            }
            else -> Unit
        }
    }

    /**
     * Runs on the overlay container's message queue; if the container is null, nothing happens and
     * playback is not paused.
     */
    private fun openClickThroughDialog(context: Context) = delegate._overlayContainer?.post {
        delegate.play = false
        // Reset for each new confirmation, so an earlier answer does not block this one.
        clickThroughAnswered = false
        val listener = { confirmed: Boolean ->
            if (!clickThroughAnswered) {
                clickThroughAnswered = true
                // On confirmation playback stays paused; the positive button has already set
                // ignoreNextPlayChange.
                if (confirmed) {
                    execute {
                        val clickThroughUrl = facade.clickThrough()
                        clickThroughUrl?.also { openUrlInBrowser(clickThroughUrl, context) }
                    }
                } else {
                    // Stay paused only for non-sequencer delegates that were told to ignore the next play change
                    delegate.play = !(delegate !is SequencerDelegate && delegate.ignoreNextPlayChange)
                }
            }
            Unit
        }
        // A host listener that returns true replaces the built-in dialog and must call listener
        // itself; false or null falls through to the dialog.
        if (config.clickThroughListener?.invoke(listener) == true) return@post
        showDialog(context, listener)

    }

    private fun showDialog(context: Context, listener: (confirmed: Boolean) -> Unit) {
        val dialog = ClickThroughDialog(context, config, delegate, listener)
        // The context must be a FragmentActivity for this cast.
        dialog.show((context as FragmentActivity).supportFragmentManager, CLICK_THROUGH_DIALOG_TAG)
    }

    /**
     * The default is the controller's current context; if it is null, no activity is started.
     */
    private fun openUrlInBrowser(clickThroughUrl: String, context: Context? = this@SxAdSlotController.context) = execute {
        Log.i("open browser for $clickThroughUrl")
        context?.startActivity(Intent(Intent.ACTION_VIEW, clickThroughUrl.toUri()))
    }

    /**
     * The base scope is released first, then the facade, then the context is dropped.
     */
    override fun release() {
        super.release()
        facade.release()
        context = null
    }

    class ClickThroughDialog internal constructor(
        private val buildContext: Context,
        private val config: SxConfiguration,
        private val delegate: SxAdSlotDelegate,
        private val listener: (confirmed: Boolean) -> Unit
    ) : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog = buildDialog(buildContext, listener)

        /**
         * Every dismissal reports false; after a button has answered, the clickThroughAnswered
         * guard makes this call do nothing.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            listener(false)
        }

        private fun buildDialog(context: Context, listener: (confirmed: Boolean) -> Unit): AlertDialog {
            val builder = AlertDialog.Builder(context)
            // A zero resource id leaves out that part. For example, if both answers are zero, the
            // dialog has no buttons, and only dismissal answers it, with false.
            if (config.clickThroughDialogPositiveAnswer != 0) {
                builder.setPositiveButton(
                    config.clickThroughDialogPositiveAnswer
                ) { _, _ ->
                    delegate.ignoreNextPlayChange = true
                    listener(true)
                }
            }
            if (config.clickThroughDialogNegativeAnswer != 0) {
                builder.setNegativeButton(
                    config.clickThroughDialogNegativeAnswer
                ) { _, _ -> listener(false) }
            }
            if (config.clickThroughDialogTitle != 0) {
                builder.setTitle(config.clickThroughDialogTitle)
            }
            if (config.clickThroughDialogMessage != 0) {
                builder.setMessage(config.clickThroughDialogMessage)
            }
            return builder.create()
        }
    }

    @Deprecated(
        "Use one of the non deprecated load methods.",
        ReplaceWith("One of the non deprecated load methods.")
    )
    /**
     * Same as the non-deprecated String overload with autoPlay set to true.
     */
    suspend fun loadAd(
        adTag: String,
        opener: String? = null,
        closer: String? = null,
        bumper: String? = null
    ): Context? = loadAd(adTag, true, opener, closer, bumper)

    @Deprecated(
        "Use one of the non deprecated load methods.",
        ReplaceWith("One of the non deprecated load methods.")
    )
    /**
     * Same as the non-deprecated Uri overload with autoPlay set to true.
     */
    suspend fun loadAd(
        adTag: Uri,
        opener: Uri? = null,
        closer: Uri? = null,
        bumper: Uri? = null
    ): Context? = loadAd(adTag, true, opener, closer, bumper)

    companion object {
        private const val CLICK_THROUGH_DIALOG_TAG = "CLICK_THROUGH_DIALOG_TAG"

        // The config defaults to INSTREAM. The facade gets its JavaScript proxy before the
        // delegate receives it as its command dispatcher, and the controller is built last.
        internal fun create(delegate: SxAdSlotDelegate, context: Context, config: SxConfiguration = SxConfiguration.INSTREAM): SxAdSlotController {
            val facade = SmartCoreFacadeImpl(delegate)
            facade.javaScriptProxy = WebViewController(facade, context)
            delegate.config = config
            delegate.coreCommandDispatcher = facade
            return SxAdSlotController(context, facade, config, delegate)
        }
    }
}
