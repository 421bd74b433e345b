// Stand-in for the OM SDK (SpotX partner build): keeps what a native ad session was created with.
package com.iab.omid.library.spotxtv.adsession;

import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String customReferenceData;

    private AdSessionContext(final Partner partner, final String omidJsScriptContent,
                             final List<VerificationScriptResource> verificationScriptResources, final String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.customReferenceData = customReferenceData;
    }

    /**
     * Nothing is checked here; the OM SDK rejects null arguments and custom reference data over
     * 256 characters.
     */
    public static AdSessionContext createNativeAdSessionContext(final Partner partner, final String omidJsScriptContent,
                                                                final List<VerificationScriptResource> verificationScriptResources,
                                                                final String customReferenceData) {
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, customReferenceData);
    }
}
