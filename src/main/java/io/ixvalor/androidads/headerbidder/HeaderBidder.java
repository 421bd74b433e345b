package io.ixvalor.androidads.headerbidder;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.ixvalor.androidads.adslots.AdSizeConfig;
import io.ixvalor.androidads.adslots.AdSlotManager;
import io.ixvalor.androidads.adslots.AdSlotManagerConfig;

import java.util.ArrayList;

/**
 * A bidder asked for bids before the ad call; its bids are added to the ad call as custom targeting.
 * A request ends with requestFinished, on success and failure alike, so a waiting ad slot can load.
 */
public abstract class HeaderBidder {
    private volatile boolean active = false;
    private volatile boolean answerReceived = false;

    public abstract void init(AdSlotManagerConfig config);

    public abstract String getNameOfHeaderBidder();

    public abstract void request();

    public abstract void appendToAdCall(AdManagerAdRequest.Builder builder, ArrayList<AdSizeConfig> adSizeConfigs);

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getAnswerReceived() {
        return answerReceived;
    }

    public void setAnswerReceived(boolean answerReceived) {
        this.answerReceived = answerReceived;
    }

    /**
     * Requests bids if active. The answer counts as outstanding until the bidder marks it received.
     */
    public void evaluateRequest() {
        if (active) {
            answerReceived = false;
            request();
        }
    }

    protected void requestFinished() {
        AdSlotManager.INSTANCE.onHeaderBidderFinished(this);
    }
}
