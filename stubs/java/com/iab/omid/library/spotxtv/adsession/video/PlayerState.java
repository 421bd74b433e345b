// Stand-in for the OM SDK (SpotX partner build): the player states an ad session reports.
package com.iab.omid.library.spotxtv.adsession.video;

public enum PlayerState {
    NORMAL,
    COLLAPSED
}
