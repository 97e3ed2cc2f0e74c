/*
 * Application subclass that, when created, switches on the debug and test flags inherited from
 * MiddlewareApplication, keeps one static Activity that any code may set or read, and requests
 * garbage collection on low memory.
 */
package com.artifex.mupdflib;

import android.app.Activity;

import com.mivenix.middleware.MiddlewareApplication;

public class GlobalVariable  extends MiddlewareApplication {

    public static String className = "com.artifex.mupdflib";



    @Override
    public void onCreate() {
        super.onCreate();

        setDEBUG(true);
        setTEST(true);



    }

    private static Activity activity;

    public static void setActivity(Activity activity) {
        GlobalVariable.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
