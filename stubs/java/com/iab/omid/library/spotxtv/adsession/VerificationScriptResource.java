// Stand-in for the OM SDK (SpotX partner build): keeps the verification script's vendor, URL and
// parameters.
package com.iab.omid.library.spotxtv.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    private VerificationScriptResource(final String vendorKey, final URL resourceUrl, final String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    /**
     * The OM SDK rejects a null URL or an empty vendor key or parameters; here nothing is checked.
     */
    public static VerificationScriptResource createVerificationScriptResourceWithParameters(
            final String vendorKey, final URL resourceUrl, final String verificationParameters) {
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }
}
