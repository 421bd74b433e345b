// Stand-in for the Amazon APS SDK's MRAIDPolicy (the SDK is not served).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT,
    CUSTOM,
    NONE
}
