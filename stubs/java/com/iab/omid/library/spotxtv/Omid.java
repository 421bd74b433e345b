// Stand-in for the OM SDK (SpotX partner build), which is not served by Maven Central.
// It does no measurement: activation only flips a flag.
package com.iab.omid.library.spotxtv;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static boolean activateWithOmidApiVersion(final String version, final Context context) {
        active = true;
        return true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.3-stand-in";
    }
}
