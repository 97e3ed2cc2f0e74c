/*
 * Stand-in for Google Analytics (play-services-analytics, not served by any registry): trackers
 * that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The tracking id is ignored here; the real one binds the tracker to it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
