// Stand-in for the OM SDK (SpotX partner build): holds the partner name and version.
package com.iab.omid.library.spotxtv.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(final String name, final String version) {
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
