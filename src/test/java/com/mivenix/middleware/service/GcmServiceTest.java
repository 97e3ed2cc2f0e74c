/*
 * Robolectric test of GCM registration. On the first call, register() shows a Google Play services
 * dialog and stores no token. Running a RegistrationWorker directly then gets a token, sends it
 * through a LegalFunction and stores it. The anonymous GcmService copies each response into reply,
 * and Await.until polls that array.
 */
package com.mivenix.middleware.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.iid.InstanceID;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A021.REQA021;
import com.mivenix.middleware.Await;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.aps.APSRES;
import com.mivenix.middleware.model.aps.common.gcm.REQGcm;
import com.mivenix.middleware.module.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.aps.ApsServer;
import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class GcmServiceTest {

    /**
     * Slot 0 holds the response and slot 1 the exception. The test waits until slot 0 is no longer
     * null.
     */
    private final Object[] reply = new Object[2];

    @Before
    public void startServer() throws Exception {
        // ApsServer.start() and then Data.reset() run before every test.
        ApsServer.start();
        Data.reset();
    }

    @Test
    public void playServicesCheckShowsDialogThenTokenIsStoredAndSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The session string from the test data is handed to the LegalFunction that getFunction
        // builds.
        String session = Data.get().newSession("A123456789");
        // the sender id is a string resource of the caller's; the app name serves here
        GcmService service = new GcmService(activity, R.string.app_name) {
            // Replaces the function the service would pick with a LegalFunction tied to the test's
            // ID and session. The service itself is passed as the second argument.
            @Override
            protected FUNAPS getFunction(REQGcm request) {
                return new LegalFunction(request, this, "A123456789", session);
            }

            @Override
            public void onResponse(Object req, Object res, Exception e) {
                // Both values are recorded before super runs, so the service's own response
                // handling still happens after the capture.
                reply[0] = res;
                reply[1] = e;
                super.onResponse(req, res, e);
            }
        };
        REQGcm request = new REQA021();
        request.setID("A123456789");
        request.setDevice("Android");

        // The Play services check fails here, so a dialog appears instead of the worker starting,
        // and no token is stored yet.
        service.register(request);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
        assertNull(MiddlewareApplication.getToken());

        // what register starts once the check passes
        service.new RegistrationWorker().execute(request);
        Await.until(() -> reply[0] != null);
        assertNull(reply[1]);
        assertEquals("0000", ((APSRES) reply[0]).getResultCode());
        // InstanceID hands out one token per sender and scope for the process. Asking again with
        // the same app_name sender and "GCM" scope gives the token the worker used.
        String token = InstanceID.getInstance(activity).getToken(activity.getString(R.string.app_name), "GCM", null);
        assertEquals(token, MiddlewareApplication.getToken());
        // The worker wrote the token onto the request it sent.
        assertEquals(token, request.getToken());
    }
}
