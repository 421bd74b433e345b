// Stand-in for the Amazon APS SDK's AdRegistration (the SDK is not served): keeps the settings it is given.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;
    private static boolean testing;
    private static ConsentStatus consentStatus;
    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored in this stub, unlike the real AdRegistration, which uses it to
     * initialize the SDK.
     */
    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public enum ConsentStatus {
        EXPLICIT_YES,
        EXPLICIT_NO,
        UNKNOWN
    }
}
