// Stand-in for Google Analytics' Tracker: send() writes the hit to the log and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "event [" + trackingId + "] category=" + params.get(HitBuilders.CATEGORY)
                + " action=" + params.get(HitBuilders.ACTION)
                + " label=" + params.get(HitBuilders.LABEL));
    }
}
