package de.peltezo.lib.model;

import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

/**
 * LocalRequest is the class for the application to represent a local request
 */
public class LocalRequest {
    private long id;
    private RequestKind kind;
    private String postParams;
    private long timestamp;

    /**
     * Initialize a LocalRequest
     */
    public LocalRequest() {
        // postParams starts empty rather than null. Opt-in and opt-out requests keep it that way.
        postParams = "";
    }

    /**
     * Create a new LocalRequest, with the request kind Opt-In
     *
     * @return a {@link de.peltezo.lib.model.LocalRequest}
     */
    public static LocalRequest createByOptIn() {
        final LocalRequest newRequest = new LocalRequest();
        newRequest.setKind(RequestKind.OPTIN);
        newRequest.setTimestamp(System.currentTimeMillis());
        return newRequest;
    }

    /**
     * Create a new LocalRequest, with the request kind Opt-Out
     *
     * @return a {@link de.peltezo.lib.model.LocalRequest}
     */
    public static LocalRequest createByOptOut() {
        final LocalRequest newRequest = new LocalRequest();
        newRequest.setKind(RequestKind.OPTOUT);
        newRequest.setTimestamp(System.currentTimeMillis());
        return newRequest;
    }

    /**
     * Create a new LocalRequest, on the basis of a MeasurePoint
     *
     * @param measurePoint the measure point
     * @return a {@link de.peltezo.lib.model.LocalRequest}
     */
    public static LocalRequest createFromMeasurePoint(final MeasurePoint measurePoint) {
        final LocalRequest newRequest = new LocalRequest();
        newRequest.setKind(RequestKind.MEASUREPOINT);

        final JSONObject json = new JSONObject();
        // The type is sent as a number: SHOW is 1, DOES_NOT_PARTICIPATE 2, PARTICIPATE 3. Any
        // other type stays 0.
        int measureEventType = 0;

        switch (measurePoint.getMeasurePointType()) {
            case SHOW:
                measureEventType = 1;
                break;
            case DOES_NOT_PARTICIPATE:
                measureEventType = 2;
                break;
            case PARTICIPATE:
                measureEventType = 3;
                break;
            default:
                break;
        }

        // If a put throws, the request is still returned as MEASUREPOINT, but with timestamp 0 and
        // empty postParams, because both setters come after the puts.
        try {
            json.put("measureEventType", measureEventType);
            json.put("sampleIdentifier", measurePoint.getSampleIdentifier());
            json.put("appIdentifier", measurePoint.getAppIdentifier());
            json.put("surveyInvitationId", measurePoint.getSurveyInvitationId());

            // Unlike opt-in and opt-out, the timestamp comes from the measure point rather than
            // the current time.
            newRequest.setTimestamp(measurePoint.get_timestamp());
            newRequest.setPostParams(json.toString());

        } catch (Exception e) {
            IRLogger.logErrorMessage("LOCALREQUEST ERROR", e.getMessage());
        }
        return newRequest;
    }

    /**
     * @return id
     */
    public long getId() {
        // 0 until setId is called.
        return id;
    }

    /**
     * @param id the new id
     */
    public void setId(final long id) {
        this.id = id;
    }

    /**
     * @return kind of request: MEASUREPOINT, OPTOUT or OPTIN.
     */
    public RequestKind getKind() {
        return kind;
    }

    /**
     * @param requestKind set the new kind of request: MEASUREPOINT, OPTOUT or OPTIN.
     */
    public void setKind(final RequestKind requestKind) {
        this.kind = requestKind;
    }

    /**
     * @return requests postParams
     */
    public String getPostParams() {
        return postParams;
    }

    /**
     * @param postParams new postParams for request
     */
    public void setPostParams(final String postParams) {
        this.postParams = postParams;
    }

    /**
     * @return timestamp in milliseconds
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp new timestamp for request
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * kind of request: MEASUREPOINT, OPTOUT or OPTIN.
     */
    public enum RequestKind {
        MEASUREPOINT, OPTOUT, OPTIN
    }

}
