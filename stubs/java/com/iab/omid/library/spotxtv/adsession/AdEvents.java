// Stand-in for the OM SDK (SpotX partner build): records the impression in its session's events.
package com.iab.omid.library.spotxtv.adsession;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(final AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(final AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        adSession.events.add("impressionOccurred");
    }
}
