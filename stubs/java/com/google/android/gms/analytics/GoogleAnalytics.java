// Stand-in for Google Analytics v3 (com.google.android.gms.analytics), which is not served:
// hands out trackers and keeps them, and keeps the app-level opt-out flag.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final String clientId = UUID.randomUUID().toString();
    private boolean appOptOut;

    /** Every tracker made by newTracker, oldest first. */
    public final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** A tracker configured from a tracker XML resource (ga_trackingId). */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(clientId, trackingId(configResId));
        trackers.add(tracker);
        return tracker;
    }

    /** Reads ga_trackingId from a tracker XML (<resources><string name="ga_trackingId">). */
    private String trackingId(int configResId) {
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read tracker config " + configResId, e);
        }
        return null;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
