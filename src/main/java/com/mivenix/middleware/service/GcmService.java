package com.mivenix.middleware.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.aps.common.gcm.REQGcm;
import com.mivenix.middleware.utils.DialogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the GCM registration token for an application instance and
 * sends it through the function returned by getFunction.
 */
public abstract class GcmService implements ClientCallback {
    static final String TAG = GcmService.class.getSimpleName();

    /**
     * request code for Google Play Service
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Activity used for resources and error dialogs.
     */
    Activity mContext;

    /**
     * Identifies the sender entity, generated from registering the API in Google API Console.
     * Read from a string resource.
     */
    String mSenderID = "";

    /**
     * senderID is a string resource ID, not the sender value itself; it is resolved right away
     * from the Activity.
     */
    public GcmService(Activity context, int senderID) {
        mContext = context;
        mSenderID = context.getString(senderID);
    }

    public void register(REQGcm request) {
        // Registration only starts when Play Services is usable; otherwise a dialog or log entry
        // is the only outcome and no token is fetched.
        if (checkPlayServices()) {
            new RegistrationWorker().execute(request);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The dialog is tied to this Activity with request code 9000, so the result
                // arrives in that Activity's onActivityResult.
                apiAvailability.getErrorDialog(mContext, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(Object object, Object data, Exception e) {
        if (e == null) {
            if (MiddlewareApplication.isDEBUG()) {
                // data is dereferenced without a check, so a successful response must carry a
                // non-null data object.
                Log.i(TAG, data.toString());
            }
        } else {
            // Errors are shown as a dialog on mContext, so this must run while that Activity is
            // alive.
            DialogUtil.alert_Pos(mContext, e.getMessage());
        }
    }

    /**
     * Subclasses build the function that sends the token; returning null skips sending.
     */
    protected abstract FUNAPS getFunction(REQGcm request);

    public class RegistrationWorker extends AsyncTask<REQGcm, String, REQGcm> {

        @Override
        protected REQGcm doInBackground(REQGcm... objects) {
            REQGcm request = objects[0];
            try {
                // Initially this call goes out to the network to retrieve the token, subsequent calls
                // are local.
                InstanceID instanceID = InstanceID.getInstance(mContext);
                // The token is requested with scope "GCM"; the first call goes to the network, so
                // it stays in the background.
                String token = instanceID.getToken(mSenderID, "GCM", null);

                Log.i(TAG, "GCM Registration Token received");

                // The token is stored globally before it is attached to the request, so it is kept
                // even if sending later fails.
                MiddlewareApplication.setToken(token);
                request.setToken(token);
                return request;
            } catch (Exception e) {
                Log.d(TAG, "Failed to complete token refresh", e);
            }
            // Null signals failure and makes onPostExecute send nothing.
            return null;
        }

        @Override
        protected void onPostExecute(REQGcm request) {
            if (request != null) {
                FUNAPS funaps = getFunction(request);
                if (funaps != null) {
                    funaps.request();
                }
            }
        }
    }
}
