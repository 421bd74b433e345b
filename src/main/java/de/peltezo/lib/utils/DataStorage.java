package de.peltezo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The data of the running session (app identifier, opt-in time, lock). IRLSession.terminateSession
 * clears it.
 */
public final class DataStorage {
    private static final String PREFERENCES_NAME = "de.peltezo.lib.session";

    private DataStorage() {
    }

    public static void setValue(final Context context, final String key, final String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * @return the value, or <code>null</code> if none is stored
     */
    public static String getValue(final Context context, final String key) {
        return preferences(context).getString(key, null);
    }

    public static void clearData(final Context context) {
        preferences(context).edit().clear().commit();
    }

    private static SharedPreferences preferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
