package io.ixvalor.androidads.headerbidder;

import io.ixvalor.androidads.consent.PurposeListener;

/**
 * A header bidder that requests bids only while ConsentManager reports its purposes as allowed.
 */
public abstract class HeaderBidderWithConsent extends HeaderBidder implements PurposeListener {
    private volatile boolean consentGiven = false;

    public boolean getConsentGiven() {
        return consentGiven;
    }

    @Override
    public void onPurposeReceived(boolean allowed) {
        consentGiven = allowed;
    }

    @Override
    public void evaluateRequest() {
        if (consentGiven) {
            super.evaluateRequest();
        }
    }
}
