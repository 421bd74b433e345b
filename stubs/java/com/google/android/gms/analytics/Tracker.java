// Stand-in for Google Analytics v3 (not served): a tracker that keeps every hit it was sent
// in `hits`, each merged with the tracker's own parameters (&tid, &cid, &cd screen name).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private boolean advertisingIdCollection;

    /** Hits in the order they were sent. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String clientId, String trackingId) {
        params.put("&cid", clientId);
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        hits.add(sent);
    }
}
