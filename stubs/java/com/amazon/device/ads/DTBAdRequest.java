// Stand-in for the Amazon APS SDK's DTBAdRequest (the SDK is not served): a bid request that always answers
// "no bid", because there is no bidder behind it.
package com.amazon.device.ads;

public final class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes.clone();
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("no bid"));
    }
}
