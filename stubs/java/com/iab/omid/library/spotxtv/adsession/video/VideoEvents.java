// Stand-in for the OM SDK (SpotX partner build): records each video event in its session's events.
package com.iab.omid.library.spotxtv.adsession.video;

import com.iab.omid.library.spotxtv.adsession.AdSession;

public final class VideoEvents {
    private final AdSession adSession;

    private VideoEvents(final AdSession adSession) {
        this.adSession = adSession;
    }

    public static VideoEvents createVideoEvents(final AdSession adSession) {
        return new VideoEvents(adSession);
    }

    public void firstQuartile() {
        adSession.events.add("firstQuartile");
    }

    public void midpoint() {
        adSession.events.add("midpoint");
    }

    public void thirdQuartile() {
        adSession.events.add("thirdQuartile");
    }

    public void complete() {
        adSession.events.add("complete");
    }

    public void pause() {
        adSession.events.add("pause");
    }

    public void resume() {
        adSession.events.add("resume");
    }

    public void bufferStart() {
        adSession.events.add("bufferStart");
    }

    public void bufferFinish() {
        adSession.events.add("bufferFinish");
    }

    public void skipped() {
        adSession.events.add("skipped");
    }

    /**
     * Any volume is recorded here, while the OM SDK rejects one below 0 or above 1.
     */
    public void volumeChange(final float volume) {
        adSession.events.add("volumeChange " + volume);
    }

    public void playerStateChange(final PlayerState playerState) {
        adSession.events.add("playerStateChange " + playerState);
    }
}
