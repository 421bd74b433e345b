// Stand-in for the OM SDK (SpotX partner build): an ad session that measures nothing and records
// every call it gets, and every event reported through its AdEvents and VideoEvents, in events.
package com.iab.omid.library.spotxtv.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<String> events = new ArrayList<>();
    public View adView;
    public final List<View> friendlyObstructions = new ArrayList<>();

    private AdSession(final AdSessionConfiguration configuration, final AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(final AdSessionConfiguration configuration, final AdSessionContext context) {
        return new AdSession(configuration, context);
    }

    public void registerAdView(final View view) {
        adView = view;
        events.add("registerAdView");
    }

    public void addFriendlyObstruction(final View view) {
        friendlyObstructions.add(view);
        events.add("addFriendlyObstruction");
    }

    public void start() {
        events.add("start");
    }

    public void finish() {
        events.add("finish");
    }
}
