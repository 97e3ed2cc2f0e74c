/*
 * Application class that, on creation, configures the MiddlewareApplication base: the debug flag
 * from BuildConfig.DEBUG, the test flag from APP_TEST, an ID length of 80 and socket port 6690. It
 * also acts as a static hub: analytics trackers built on demand per name, the last Activity and
 * Fragment passed to its setters, and a lazily created key-value store. topMessage draws on
 * whichever Activity was last set, so setActivity must be called before it has any effect.
 */
package com.mivenix.corporationservice.seminar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.middleware.MiddlewareApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalVariable extends MiddlewareApplication {

    public static String className = "com.mivenix.corporationservice.seminar";

    public static String AESKEY = "YOUR_AES_KEY_16B";
    public static String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static long currentTimeMillis;

    public GlobalVariable() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setDEBUG(BuildConfig.DEBUG);
        setTEST(BuildConfig.APP_TEST);

        // ID Length
        setmIDLen(80);
        // socket連結port
        setmSocketPort(6690);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Filled only by the synchronized getTracker, with one entry per TrackerName added on its
     * first request.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Every key gets its own Tracker for the same PROPERTY_ID, so APP_TRACKER and GLOBAL_TRACKER
     * yield two distinct objects; later calls with the same key return the cached one.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(PROPERTY_ID);
            mTrackers.put(trackerId, t);
        }

        return mTrackers.get(trackerId);
    }


    /**
     * These hold whatever was last passed to the setters; this class never resets them.
     */
    private static Activity activity;
    private static Fragment fragment;

    public static void setActivity(Activity activity) {
        GlobalVariable.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
    public static Fragment getFragment() {
        return fragment;
    }
    public static void setFragment(Fragment fragment) {
        GlobalVariable.fragment = fragment;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    /**
     * Created by the first setMap; before that, getMap returns null and removeMap does nothing. A
     * stored null and a missing key both read back as null.
     */
    private static Map<String, Object> mDataStore;
    public static void setMap(String key, Object value) {
        if (mDataStore == null) mDataStore = new HashMap<>();
        mDataStore.put(key, value);
    }
    public static Object getMap(String key) {
        if (mDataStore != null) {
            return mDataStore.get(key);
        } else {
            return null;
        }
    }
    public static void removeMap(String key) {
        if (mDataStore != null) mDataStore.remove(key);
    }


    /**
     * A null message hides the banner. The banner is one TextView tagged 9000 in the content view.
     * It is created once with white text on black at alpha 180 of 255 and then reused, so repeated
     * calls only change its text and visibility.
     */
    public static void topMessage(final String message) {
        if (GlobalVariable.getActivity() != null) {
            // Get the Root View
            final ViewGroup parent = (ViewGroup) GlobalVariable.getActivity().findViewById(android.R.id.content);
            // Views are touched only inside this Runnable on the UI thread, so the method may be
            // called from any thread.
            GlobalVariable.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message != null) {
                        // 有message文字 加入TextView到畫面上
                        TextView tv;
                        if (parent.findViewWithTag(9000) == null) {
                            tv = new TextView(GlobalVariable.getActivity());
                            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundColor(Color.BLACK);
                            tv.setTextColor(Color.WHITE);
                            tv.getBackground().setAlpha(180);
                            tv.setTextSize(14);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTag(9000);
                            parent.addView(tv);
                        } else {
                            tv = (TextView) parent.findViewWithTag(9000);
                        }
                        tv.setText(message);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        // 沒有message文字 隱藏TextView
                        if (parent.findViewWithTag(9000) != null) {
                            View tv = parent.findViewWithTag(9000);
                            // GONE keeps the view attached, so the next message reuses it.
                            tv.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onTerminate() {
        PF.print("application onTerminate()");
        super.onTerminate();
        // Cancels every notification the app has posted.
        NotificationManager notificationManager =   (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    /**
     * True only when the top task's top Activity is from another package; an empty task list gives
     * false.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
