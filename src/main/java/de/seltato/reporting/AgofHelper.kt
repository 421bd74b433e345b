/*
 * Keeps the opt-out choice in shared preferences under OPT_OUT_ACTIVE_KEY. initialize does nothing
 * while that flag is set or a session is already running. enableOptOut flushes logged events,
 * stores the flag and terminates, which puts the VoidWriter back. disableOptOut removes the flag
 * and calls initialize again with the stored config. send always forwards to whichever writer is
 * current at that moment.
 */
package de.seltato.reporting

import android.content.Context

import de.infonline.lib.IOLSession
import de.infonline.lib.IOLSessionPrivacySetting
import de.infonline.lib.IOLSessionType
import de.seltato.reporting.config.AgofConfig
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.writer.AgofWriter
import de.seltato.reporting.writer.VoidWriter
import de.seltato.reporting.writer.Writer
import de.seltato.utils.RTLiLog
import de.seltato.utils.RTLiUtils

/**
 * Wraps the INFOnline IOLSession.
 *
 * When initialized and not opted out, it starts the IOLSession and sends reports through an
 * [AgofWriter]; otherwise reports go to a [VoidWriter].
 */
object AgofHelper {
    const val SHARED_PREFERENCES_NAME = "SP_AgofHelper"
    const val OPT_OUT_ACTIVE_KEY = "optOutActive_agof"
    private const val TAG = "AgofHelper"

    private var isInitialized = false
    /**
     * Stored even when initialize returns early, so a later initialize(context) without a config
     * still has it.
     */
    var config: AgofConfig? = null
    private var writer: Writer = VoidWriter()

    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, config: AgofConfig? = this.config) {
        this.config = config
        // The config is stored before this check, so a call made while opted out still keeps the
        // config for disableOptOut.
        if (isInitialized || isOptOutEnabled(context)) {
            return
        }
        currentSessionType.run {
            initIOLSession(
                context,
                this@AgofHelper.config?.offer ?: "",
                ReportingManager.isDebuggable,
                IOLSessionPrivacySetting.LIN
            )
            startSession()
        }

        writer = AgofWriter()
        isInitialized = true
    }


    /**
     * Logged events are sent before terminate ends the session. commit writes the flag
     * synchronously, so it is stored before this method returns.
     */
    @JvmStatic
    fun enableOptOut(context: Context) {
        // Send logged events
        currentSessionType.sendLoggedEvents()

        // Set agof opt out active in shared preferences
        RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).edit().putBoolean(OPT_OUT_ACTIVE_KEY, true).commit()
        RTLiLog.i(TAG, "Agof OptOut is enabled: reporting to /dev/null")
        // Uninitialize & void writer
        terminate()
    }

    /**
     * The flag is removed with a synchronous commit before initialize runs, so isOptOutEnabled
     * already reads false. initialize uses the stored config.
     */
    @JvmStatic
    fun disableOptOut(context: Context) {
        // Remove agof opt out field in shared preferences
        RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).edit().remove(OPT_OUT_ACTIVE_KEY).commit()
        RTLiLog.i(TAG, "Agof OptOut is disabled: delegating reports to INFOnline")
        // Re-initialize writer
        initialize(context)

    }


    @JvmStatic
    fun isOptOutEnabled(context: Context): Boolean {
        return RTLiUtils.getPreferences(context, SHARED_PREFERENCES_NAME).getBoolean(OPT_OUT_ACTIVE_KEY, false)
    }


    @JvmStatic
    fun send(reportable: AgofReportable, isRefreshed: Boolean) {
        writer.send(reportable, isRefreshed)
    }

    private fun terminate() {
        // A second opt-out, or one made before initialize, changes nothing here.
        if (!isInitialized) return
        currentSessionType.terminateSession()
        writer = VoidWriter()
        isInitialized = false
    }

    /**
     * Fetched again on every access, so no session reference is kept in this object.
     */
    val currentSessionType: IOLSession
        get() = IOLSession.getSessionForType(IOLSessionType.SZM)

}
