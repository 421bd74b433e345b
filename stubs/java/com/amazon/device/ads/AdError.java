// Stand-in for the Amazon APS SDK's AdError (the SDK is not served): why a bid request failed.
package com.amazon.device.ads;

public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
