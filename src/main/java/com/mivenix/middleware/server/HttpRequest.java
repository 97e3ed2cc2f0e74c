/*
 * Serializes the second execute argument to JSON with Gson and POSTs it on a background thread to
 * the URL taken from the first argument, an HttpBase. The reply body, or null on failure, is
 * carried in a Bundle under "result" to onPostExecute. onPostExecute then hands the body to the
 * callback on the UI thread, together with any exception recorded during the request. The
 * exception field is written on the worker thread and read afterwards in onPostExecute, so it
 * carries a non-200 status or a thrown error across threads.
 */
package com.mivenix.middleware.server;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ServerCallback;
import com.mivenix.middleware.exception.RemoteException;
import com.mivenix.middleware.function.HttpBase;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 以 POST 方式將 request 物件轉成 JSON 送出，並將回應字串交給 ServerCallback
 */

public class HttpRequest extends AsyncTask<Object, Integer, Bundle> {
    final static String TAG = HttpRequest.class.getSimpleName();

    private ServerCallback mServerCallback;
    /**
     * Stays null on success. It holds a RemoteException with the status code as text for a non-200
     * reply, or whatever exception the POST threw; a later throw overwrites an earlier status
     * error.
     */
    private Exception mExecption;

    public HttpRequest(ServerCallback callback) {
        mServerCallback = callback;
    }

    @Override
    protected Bundle doInBackground(Object... objects) {
        // The caller must pass an HttpBase first and the payload second; a wrong type throws
        // ClassCastException and fewer than two arguments throw ArrayIndexOutOfBoundsException.
        HttpBase param = (HttpBase) objects[0];
        Object request = objects[1];

        Bundle data = new Bundle();

        Gson gson = new Gson();
        String result = gson.toJson(request);

        // The same variable is reused, so the JSON request body is replaced by the server's reply,
        // or by null when posting failed.
        result = excutePost(param.getURL(), result);
        data.putString("result", result);

        return data;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        String data = bundle.getString("result");
        if (MiddlewareApplication.isDEBUG()) {
            // Log.d rejects a null message, and a failed request's result is null.
            Log.d(TAG, String.valueOf(data));
        }
        // The Bundle argument is null because HTTP has no extra fields; on a non-200 reply the
        // callback gets both the error body and the RemoteException.
        mServerCallback.onResponse(data, null, mExecption);
    }

    private String excutePost(String url, String urlParameters) {
        HttpURLConnection connection = null;
        String results = null;
        try {
            if (MiddlewareApplication.isDEBUG()) {
                Log.i(TAG, "url:" + url + "\nurlParameters:" + urlParameters);
            }
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connecting and reading each give up after 20000 ms (20 s); a timeout lands in the
            // catch block, so the result becomes null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            //Send request
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            writer.write(urlParameters);
            // Closing the writer flushes the buffered JSON to the connection, so the body is fully
            // sent before the response code is requested.
            writer.close();

            int responseCode = connection.getResponseCode();
            InputStream is;
            // Only 200 counts as success, so a 201 or 204 is also recorded as a RemoteException,
            // and its body is read from the error stream.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                mExecption = new RemoteException(RemoteException.ERROR_SERVER_ERROR_CODE, Integer.toString(responseCode));
                is = connection.getErrorStream();
            } else {
                is = connection.getInputStream();
            }
            //Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
                // Each line gets '\r' in place of its original terminator, so a reply "a\nb" comes
                // back as "a\rb\r".
                response.append('\r');
            }
            rd.close();
            results = response.toString();

        } catch (Exception e) {
            mExecption = e;
            e.printStackTrace();
            // Returning null here still runs the finally block, so the connection is disconnected
            // on both paths.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return results;
    }

    private String getJbody(HashMap<String, Object> param) {
        JSONObject jobj = new JSONObject(param);
        return jobj.toString();
    }
}
