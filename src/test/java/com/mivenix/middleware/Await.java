package com.mivenix.middleware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: socket replies arrive from background threads. */
public class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running posted tasks lets main-thread callbacks fire, and the sleep leaves time to
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs tasks posted together with the condition becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
