/*
 * Robolectric tests of the SSO entry points. They check which error code each malformed sign-on
 * gets, and how the broadcast receiver answers requests from other apps and handles responses.
 * They also check that CryptLib's output depends only on its arguments, and that logout deletes
 * the cookie file and stored login info. Error codes are read from SSOException through code(),
 * and broadcast replies through answer().
 */
package com.mivenix.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mivenix.sso.exception.SSOException;
import com.mivenix.sso.util.AppUtil;
import com.mivenix.sso.util.CryptLib;
import com.mivenix.sso.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSOTest {

    /**
     * Lets lambdas that throw the checked SSOException be passed to code(), which Runnable cannot
     * do.
     */
    interface Call {
        void run() throws SSOException;
    }

    /**
     * Returns the error code of a thrown SSOException, or 0 if the call returns normally. Other
     * exceptions propagate and fail the test.
     */
    static int code(Call call) {
        try {
            call.run();
        } catch (SSOException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    /** The response the receiver sent last, after a request broadcast */
    static Intent answer(Application app, Intent request) {
        app.sendBroadcast(request);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records every broadcast, the request included. If no reply were sent, the
        // last entry would be the request itself; the action assertion below rules that out.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void everySignOnEndsAtItsOwnCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // Empty ID gives 1101, a too-short ID 1102, a too-short password 1103, and an ID ending in
        // a comma 1104.
        assertEquals(1101, code(() -> SSO.store("", "123456")));
        assertEquals(1102, code(() -> SSO.store("A12345", "123456")));
        assertEquals(1103, code(() -> SSO.store("A123456789", "123")));
        assertEquals(1104, code(() -> SSO.store("A12345678,", "123456")));
        // A well-formed ID and password still end at 1002, as do request and launchApp, and
        // nothing is stored.
        assertEquals(1002, code(() -> SSO.store("A123456789", "123456")));
        assertEquals(1002, code(() -> SSO.request((id, pw, e) -> { })));
        assertEquals(1002, code(() -> SSO.get().launchApp("com.cathay.securities.mBroker", "A123456789", "123456")));
        assertEquals("", AppUtil.getStoreLoginInfo(app));

        // a request from another app: an untrusted token gets 2001, an old time stamp 2002
        Intent request = new Intent(SSO.SSO_REQUEST_ACTION).setPackage(app.getPackageName())
                .putExtra(SSO.SSO_SOURCE, "com.mivenix.filter")
                .putExtra(SSO.SSO_TIMESTAMP, DateUtil.getNow())
                .putExtra(SSO.SSO_TRUST_TOKEN, "token");
        Intent response = answer(app, request);
        assertEquals(SSO.SSO_RESPONSE_ACTION, response.getAction());
        // The reply is addressed to the package named as the request's source.
        assertEquals("com.mivenix.filter", response.getPackage());
        assertEquals(2001, response.getIntExtra(SSO.SSO_ERROR, 0));
        // Same intent with the same untrusted token, but an old time stamp now gives 2002 instead
        // of 2001. So the time check runs before the token check.
        assertEquals(2002, answer(app, request.putExtra(SSO.SSO_TIMESTAMP, "20150801000000")).getIntExtra(SSO.SSO_ERROR, 0));

        // a response reaching this app ends at the validity check
        List<Integer> codes = new ArrayList<>();
        // The static callback is set directly so the response handler has something to call. It is
        // cleared right after so other tests do not see it.
        SSO.mCallback = (id, pw, e) -> codes.add(e.getErrorCode());
        answer(app, new Intent(SSO.SSO_RESPONSE_ACTION).setPackage(app.getPackageName()).putExtra(SSO.SSO_INFO, "info"));
        SSO.mCallback = null;
        assertEquals(1002, (int) codes.get(0));
    }

    @Test
    public void cryptLibUsesOnlyTheKeyAndIvItIsGiven() throws Exception {
        CryptLib crypt = new CryptLib();
        // A first call with a different key and IV must leave no state that changes later results.
        crypt.encrypt("A123456789", "0123456789abcdef0123456789abcdef", "0123456789abcdef");
        assertEquals(new CryptLib().encrypt("A123456789", "key", "iv"), crypt.encrypt("A123456789", "key", "iv"));
    }

    @Test
    public void logoutForgetsTheLoginAndPlainLaunchOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cookie = new File(Environment.getExternalStorageDirectory(), ".mivenix/_a_b_c");
        cookie.getParentFile().mkdirs();
        new FileWriter(cookie).append("cookie").close();
        app.getSharedPreferences("AppUtil", 0).edit().putString("StoreLoginInfo", "info").commit();
        // Logout must delete the cookie file written above and clear the StoreLoginInfo
        // preference.
        SSO.logout();
        assertFalse(cookie.exists());
        assertEquals("", AppUtil.getStoreLoginInfo(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No app of that package is installed under Robolectric, so launchApp opens its store page
        // instead.
        SSO.launchApp(activity, "com.mivenix.filter");
        assertEquals("market://details?id=com.mivenix.filter", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
