package de.cyletra.vp2gen.model.meta;

import de.cyletra.vp2gen.model.nielsen.NielsenChannelInfoJSONObject;
import de.cyletra.vp2gen.model.nielsen.NielsenConfigJSONObject;
import de.cyletra.vp2gen.model.nielsen.NielsenContentJSONObject;

/**
 * How a video is tracked. Every field is unset until its setter is called.
 */
public class TrackingInfo {

    /**
     * How the playback was started; value is the ordinal, which hosts pass around as an int.
     */
    public enum StartType {
        USER,
        PLAYLIST,
        AUTO;

        public final int value;

        StartType() {
            value = ordinal();
        }
    }

    public enum PayStatus {
        LIVESTREAM
    }

    private String ivwTag;
    private PayStatus payStatus;
    private StartType startType;
    private NielsenConfigJSONObject nielsenConfig;
    private NielsenChannelInfoJSONObject nielsenChannelInfo;
    private NielsenContentJSONObject nielsenContent;
    private boolean trackingAllowed;
    private String bitmovinAnalyticsApiKey;

    public String getIvwTag() {
        return ivwTag;
    }

    public void setIvwTag(final String ivwTag) {
        this.ivwTag = ivwTag;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(final PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    public StartType getStartType() {
        return startType;
    }

    public void setStartType(final StartType startType) {
        this.startType = startType;
    }

    public NielsenConfigJSONObject getNielsenConfig() {
        return nielsenConfig;
    }

    public void setNielsenConfig(final NielsenConfigJSONObject nielsenConfig) {
        this.nielsenConfig = nielsenConfig;
    }

    public NielsenChannelInfoJSONObject getNielsenChannelInfo() {
        return nielsenChannelInfo;
    }

    public void setNielsenChannelInfo(final NielsenChannelInfoJSONObject nielsenChannelInfo) {
        this.nielsenChannelInfo = nielsenChannelInfo;
    }

    public NielsenContentJSONObject getNielsenContent() {
        return nielsenContent;
    }

    public void setNielsenContent(final NielsenContentJSONObject nielsenContent) {
        this.nielsenContent = nielsenContent;
    }

    public boolean isTrackingAllowed() {
        return trackingAllowed;
    }

    public void setTrackingAllowed(final boolean trackingAllowed) {
        this.trackingAllowed = trackingAllowed;
    }

    public String getBitmovinAnalyticsApiKey() {
        return bitmovinAnalyticsApiKey;
    }

    public void setBitmovinAnalyticsApiKey(final String bitmovinAnalyticsApiKey) {
        this.bitmovinAnalyticsApiKey = bitmovinAnalyticsApiKey;
    }
}
