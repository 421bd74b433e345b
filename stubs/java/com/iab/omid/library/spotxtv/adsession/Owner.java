// Stand-in for the OM SDK (SpotX partner build): who reports impressions and video events.
package com.iab.omid.library.spotxtv.adsession;

public enum Owner {
    NATIVE
}
