package de.seltato.reporting

import android.content.Context
import android.util.Log

import de.infonline.lib.iomb.IOLDebug
import de.infonline.lib.iomb.IOMB
import de.infonline.lib.iomb.measurements.Measurement
import de.infonline.lib.iomb.measurements.iomb.IOMBSetup
import de.seltato.reporting.config.IombConfig
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.writer.IombWriter
import de.seltato.reporting.writer.VoidWriter
import de.seltato.reporting.writer.Writer
import de.seltato.utils.RTLiLog
import de.seltato.utils.RTLiUtils

/**
 * Wraps the INFOnline IOMB measurement.
 *
 * When initialized, it creates the IOMB session and sends reports through an [IombWriter];
 * after opt-out, reports go to a [VoidWriter].
 */
object IombHelper {
    const val SHARED_PREFERENCES_NAME = "SP_IombHelper"
    const val OPT_OUT_ACTIVE_KEY = "optOutActive_iomb"
    private const val TAG = "IombHelper"

    private var isInitialized = false
    var config: IombConfig? = null
    var iombSession: Measurement? = null // Infonline IOMB session
    private var writer: Writer = VoidWriter()


    @JvmStatic
    @JvmOverloads
    fun initialize(config: IombConfig? = this.config) {
        this.config = config
        if (isInitialized) return
        initIOMBSession(config)
        writer = IombWriter()
        isInitialized = true
    }


    @JvmStatic
    fun send(reportable: AgofReportable, isRefreshed: Boolean) {
        writer.send(reportable, isRefreshed)
    }


    /**
     * Each listener receives every SDK log line as priority, tag, message and throwable. Iterating
     * over a copy lets a listener add or remove listeners during the callback.
     */
    val logListeners =
        mutableListOf<(Int, String?, String?, Throwable?) -> Unit>()

    private fun initIOMBSession(config: IombConfig?) {
        IOLDebug.setDebugMode(ReportingManager.isDebuggable)
        // Each call replaces the previous listener, and debug mode follows
        // ReportingManager.isDebuggable.
        IOLDebug.setLogListener(object : IOLDebug.LogListener {
            override fun onLog(
                priority: Int,
                tag: String,
                msg: String?,
                tr: Throwable?
            ) {
                // write to logcat, appending the stack trace if there is one
                val finalMessage =
                    if (tr == null) msg.toString() else msg + "\n" + Log.getStackTraceString(
                        tr
                    )
                Log.println(priority, tag, finalMessage)

                // send the logs to the listeners
                logListeners.toList().forEach {
                    it(priority, tag, msg, tr)
                }
            }
        })
        // A missing config gives an empty base URL and offer.
        val setup = IOMBSetup(config?.baseUrl ?: "", config?.offer ?: "")

        // The session is assigned asynchronously. Until create emits, iombSession stays null even
        // though isInitialized is already true and the writer is an IombWriter.
        IOMB.create(setup).subscribe { instance ->
            iombSession = instance
        }
    }

    @JvmStatic
    fun enableOptOut(context: Context) {
        // Set iomb opt out active in shared preferences
        RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).edit().putBoolean(OPT_OUT_ACTIVE_KEY, true).commit()
        RTLiLog.i(TAG, "Iomb OptOut is enabled: reporting to /dev/null")

        // Uninitialize & void writer
        terminate()
    }

    @JvmStatic
    fun disableOptOut(context: Context) {
        // Remove iomb opt out field in shared preferences
        RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).edit().remove(OPT_OUT_ACTIVE_KEY).commit()
        RTLiLog.i(TAG, "Iomb OptOut is disabled: delegating reports to INFOnline")
        // Re-initialize writer
        initialize()

    }

    private fun terminate() {
        if (!isInitialized) return
        writer = VoidWriter()
        // After this, a later initialize() builds a new session with the stored config.
        iombSession = null
        isInitialized = false
    }
}
