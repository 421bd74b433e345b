package de.peltezo.lib.utils;

import android.util.Log;

import de.peltezo.lib.DebugMode;

/**
 * Log of the peltezo-SDK. Debug and info lines are written only in {@link DebugMode#ON}; errors are
 * always written.
 */
public final class IRLogger {
    public static DebugMode mode = DebugMode.OFF;

    private IRLogger() {
    }

    public static void logDebugMessage(final String tag, final String message) {
        if (mode == DebugMode.ON) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfoMessage(final String tag, final String message) {
        if (mode == DebugMode.ON) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logErrorMessage(final String tag, final String message) {
        Log.e(tag, String.valueOf(message));
    }
}
