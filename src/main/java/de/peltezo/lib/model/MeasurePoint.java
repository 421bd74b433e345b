/*
 * Holds one survey step as an immutable value: its type, three identifiers and a timestamp. All
 * fields are set once in the constructor, which checks none of them, so null values are kept as
 * given.
 */
package de.peltezo.lib.model;

/**
 * A measured survey step of a sample member: the invitation was shown, declined or accepted.
 */
public class MeasurePoint {
    private final MeasurePointType measurePointType;
    private final String sampleIdentifier;
    private final String appIdentifier;
    private final String surveyInvitationId;
    private final long timestamp;

    public MeasurePoint(final MeasurePointType measurePointType, final String sampleIdentifier,
                        final String appIdentifier, final String surveyInvitationId, final long timestamp) {
        this.measurePointType = measurePointType;
        this.sampleIdentifier = sampleIdentifier;
        this.appIdentifier = appIdentifier;
        this.surveyInvitationId = surveyInvitationId;
        this.timestamp = timestamp;
    }

    public MeasurePointType getMeasurePointType() {
        return measurePointType;
    }

    public String getSampleIdentifier() {
        return sampleIdentifier;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public String getSurveyInvitationId() {
        return surveyInvitationId;
    }

    /**
     * @return time of the measure point in milliseconds
     */
    public long get_timestamp() {
        return timestamp;
    }

    public enum MeasurePointType {
        SHOW, DOES_NOT_PARTICIPATE, PARTICIPATE
    }
}
