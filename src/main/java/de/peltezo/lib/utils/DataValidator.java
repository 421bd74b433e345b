package de.peltezo.lib.utils;

import android.content.Context;

/**
 * Checks on the stored session data.
 */
public final class DataValidator {
    /**
     * Time in milliseconds until which the peltezo service has locked the user (see
     * PeltezoServiceImpl.sendRequest).
     */
    public static final String LOCKED_UNTIL_KEY = "lockedUntil";

    private DataValidator() {
    }

    /**
     * @return <code>true</code> while the lock time that the service sent lies in the future
     */
    public static boolean isUserCurrentlyLocked(final Context context) {
        final String lockedUntil = DataStorage.getValue(context, LOCKED_UNTIL_KEY);
        if (lockedUntil == null) {
            return false;
        }
        try {
            return System.currentTimeMillis() < Long.parseLong(lockedUntil);
        } catch (NumberFormatException e) {
            IRLogger.logErrorMessage("DataValidator", "invalid lock time: " + lockedUntil);
            return false;
        }
    }
}
