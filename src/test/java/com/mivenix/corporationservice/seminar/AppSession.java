package com.mivenix.corporationservice.seminar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.middleware.Await;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.aps.ApsServer;
import standin.aps.Data;
import standin.http.HttpStandIn;

/** Starts the app against fresh stand-ins, and logs in through the login screen. */
public class AppSession {

    public static MainActivity start() throws Exception {
        ApsServer.start();
        HttpStandIn.start();
        Data.reset();
        // GlobalVariable keeps mDataStore in a static field. Clearing it stops a previous test's
        // session data from leaking into this one.
        Field store = GlobalVariable.class.getDeclaredField("mDataStore");
        store.setAccessible(true);
        store.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void login(MainActivity activity, String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Logged in (guide already seen) with the main screen's event list loaded */
    public static MainActivity loggedIn() throws Exception {
        MainActivity activity = start();
        // Marks the guide as seen so login lands on the main screen instead of the guide.
        PF.userDataSave("FIRST_GUIDE", "1");
        login(activity, "A123456789", "123456");
        // Login is asynchronous. The stored ActivityList map shows that the main screen's event
        // list has loaded.
        Await.until(() -> GlobalVariable.getMap("ActivityList") != null);
        return activity;
    }

    /** The shown alert dialog whose title or message holds the text, or null */
    public static AlertDialog shownDialog(String text) {
        // ShadowDialog lists every dialog ever shown, so only the ones still showing are
        // considered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && (String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Lets time pass on the main looper (animations, scrolling, delayed posts) */
    public static void pass(int millis) {
        // Runs the main-looper tasks due within this time, including delayed posts and animation
        // frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
