/*
 * Sends analytics events through the APP tracker taken from the AnalyticsTrackers singleton, and
 * trackEvent looks that tracker up again on each call.
 */
package com.weldenia.puzzlegame;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticHelper {

    public void trackEvent(String category, String action, String label) {
        Tracker tracker = getGoogleAnalyticsTracker();
        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Locks this helper instance, so lookups through the same helper run one at a time.
     */
    synchronized public Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers trackers = AnalyticsTrackers.getInstance();
        return trackers.get(AnalyticsTrackers.Target.APP);
    }

}
