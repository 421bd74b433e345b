// Stand-in for the OM SDK (SpotX partner build): keeps the event owners of an ad session.
package com.iab.omid.library.spotxtv.adsession;

public final class AdSessionConfiguration {
    public final Owner impressionOwner;
    public final Owner videoEventsOwner;
    public final boolean isolateVerificationScripts;

    private AdSessionConfiguration(final Owner impressionOwner, final Owner videoEventsOwner, final boolean isolateVerificationScripts) {
        this.impressionOwner = impressionOwner;
        this.videoEventsOwner = videoEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    /**
     * Nothing is checked here, while the OM SDK rejects a null impression owner.
     */
    public static AdSessionConfiguration createAdSessionConfiguration(final Owner impressionOwner, final Owner videoEventsOwner,
                                                                      final boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner, isolateVerificationScripts);
    }
}
