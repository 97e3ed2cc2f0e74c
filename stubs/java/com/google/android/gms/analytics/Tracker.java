/*
 * Stand-in for Google Analytics' tracker (not served by any registry): keeps the screen name
 * and the hits sent, in memory.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screenName", mScreenName);
        mHits.add(hit);
    }
}
