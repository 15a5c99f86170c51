/*
 * Keeps one process-wide instance, built from the application context, and hands out analytics
 * trackers lazily for each target. initialize has to run before getInstance, which otherwise
 * throws. get builds a tracker through GoogleAnalytics the first time a target is asked for and
 * returns that same one afterwards. Static and instance methods are synchronized, so racing first
 * calls still yield one instance and one tracker per target.
 */
package com.weldenia.puzzlegame;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's analytics trackers, one per Target, created on first use. initialize may be
 * called any number of times: only the first call creates the instance.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static final String APP_TRACKING_ID = "UA-00000000-0";

    private static AnalyticsTrackers instance;

    private final Context context;
    private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();

    private AnalyticsTrackers(Context context) {
        // The application context outlives any single activity, so the shared instance holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // Later calls find an instance already set, so their context argument is ignored.
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "AnalyticsTrackers.initialize(Context) must be called before getInstance()");
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = trackers.get(target);
        if (tracker == null) {
            // Every target is created with the same tracking ID.
            tracker = GoogleAnalytics.getInstance(context).newTracker(APP_TRACKING_ID);
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
