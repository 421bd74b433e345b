package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MemberInvitationTask;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

/**
 * Static session state. mContext holds the Activity passed to initIRLSession until
 * terminateSession sets it to null.
 */
public class IRLSession {
    private static final String TAG = IRLSession.class.getName();
    protected static Context mContext;

    /**
     * Prohibit construction of this utility class
     */
    private IRLSession() {
    }

    /**
     * @param contextArg            the activity of your application.
     * @param applicationIdentifier your application identifier given by peltezo.
     * @param loggingOnArg          if set to <code>true</code>, the debug log trace of the peltezo-SDK will be written.
     *                              if set to <code>false</code>, the debug log trace of the peltezo-SDK will not be written.
     */
    public static void initIRLSession(final Activity contextArg, final String applicationIdentifier, final boolean loggingOnArg) {
        if (contextArg == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (applicationIdentifier == null) {
            throw new IllegalArgumentException("ApplicationIdentifier must not be null.");
        }

        // Exceptions here are only logged. If the storage write fails, mContext stays set and the
        // call still returns normally.
        try {
            IRLogger.mode = (loggingOnArg) ? DebugMode.ON : DebugMode.OFF;

            IRLogger.logDebugMessage(TAG, "IRLSession Version Number: 1.4.0");
            IRLogger.logDebugMessage(TAG, "run initIRLSession");
            mContext = contextArg;

            //save app identifier
            IRLogger.logDebugMessage(TAG, "save app identifier: " + applicationIdentifier);
            DataStorage.setValue(mContext, "appIdentifier", applicationIdentifier);
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        }
    }

    /**
     * @param contextArg            the activity of your application.
     * @param applicationIdentifier your application identifier given by peltezo.
     */
    public static void initIRLSession(final Activity contextArg, final String applicationIdentifier) {
        initIRLSession(contextArg, applicationIdentifier, false);
    }

    /**
     * starting a session to do the opt-in and send stored http-requests
     *
     * @return <code>true</code> if a session was started<br />
     * <code>false</code> if the context is missing, the user is currently locked or an error occurred
     */
    public static boolean startSession() {
        if (mContext == null) {
            IRLogger.logDebugMessage(TAG, "Missing ApplicationContext.");
            return false;
        }
        try {
            IRLogger.logDebugMessage(TAG, "start Session");

            // resend all local saved requests:
            final LocalSavedRequestTask localRequest = new LocalSavedRequestTask();
            // Stored requests are resent before the lock check, so they go out even for a locked
            // user.
            localRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContext);

            // A locked user gets no invitation task, and the method returns false even though
            // stored requests were already resent.
            if (DataValidator.isUserCurrentlyLocked(mContext)) {
                return false;
            }

            final PeltezoServiceImpl peltezoService = new PeltezoServiceImpl(mContext);
            // do datastorage stuff and dispatch OPT-In request.
            final MemberInvitationTask task = new MemberInvitationTask(mContext, peltezoService);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            return true;
        } catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * terminating the running IRLSession to close session on application-shutdown or application close
     */
    public static boolean terminateSession() {
        IRLogger.logDebugMessage(TAG, "terminating Session");
        try {
            // If clearing storage throws, mContext is never set to null, yet the method still
            // reports success.
            clearSession();
        } catch (final Exception e) {
            IRLogger.logInfoMessage(TAG, "DataStorage couldn't be cleared");
        }
        IRLogger.logDebugMessage(TAG, "Session terminated");

        // The result is always true, whatever happened above.
        return true;
    }

    private static void clearSession() {
        if (mContext != null) {
            DataStorage.clearData(mContext);
        }
        mContext = null;
    }
}
