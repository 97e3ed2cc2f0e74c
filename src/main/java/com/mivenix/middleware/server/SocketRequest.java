/*
 * Runs one socket APS exchange on an AsyncTask background thread and reports it to a
 * ServerCallback on the UI thread. The background step picks the test or production endpoint,
 * serializes the REQ with Gson, and builds an AppDispatcher from the address, the JSON and the
 * function's session and framing settings. It copies the dispatcher's result, code, message and
 * session, plus the caller's id, into a Bundle under the Request keys.
 */
package com.mivenix.middleware.server;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ServerCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.utils.AppDispatcher;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

/**
 * Class for socket APS 通訊管理 <br>
 * 參數為 FUNAPS 及 REQ，結果以 Bundle 交給 ServerCallback
 */
public class SocketRequest extends AsyncTask<Object, Integer, Bundle>
{
    final static String TAG = SocketRequest.class.getSimpleName();

    private ServerCallback mServerCallback;

    public SocketRequest(ServerCallback callback)
    {
        mServerCallback = callback;
    }

    @Override
    protected Bundle doInBackground(Object... objects)
    {
        // execute must be called with a FUNAPS first and a REQ second; other types throw
        // ClassCastException.
        final FUNAPS func = (FUNAPS) objects[0];
        REQ request = (REQ) objects[1];

        // Both endpoint values follow the same isTEST check, so address and port always come from
        // the same environment.
        String url = (MiddlewareApplication.isTEST()) ? func.getServerAddress_Test() : func.getServerAddress();
        int port = (MiddlewareApplication.isTEST()) ? func.getServerPort_Test() : func.getServerPort();

        Logger.d("Server:" + url + ":" + port);

        Gson gson = new Gson();

        String strRequest = gson.toJson(request);

        Logger.d("Server:" + url + ":" + port);
        Logger.d("functionId:" + request.getFunctionID() + ", send,");
        Logger.json(strRequest);

        Bundle data = new Bundle();

        // Takes the buffer size, compression type, id length and UUID-header flag from the
        // function, so each function sets its own socket framing.
        AppDispatcher dispatcher = new AppDispatcher(url, port, request.getFunctionID(), func.getID(), func.getSession(), func.getChannel(), func.getUDID(), strRequest, func.getBufferSize(), func.getCompressType(), func.getIdLength(), func.isSocketHeaderNeedUuid());

        Logger.i("func:" + request.getFunctionID() + ",\nread, ResuleCode:" + dispatcher.getResultCode() + ",\nResultMessage:" + dispatcher.getResultMessage() + ",\nsessionID:" + dispatcher.getUniqueSession());

        data.putString(Request.ARG_IDNO, func.getID());
        data.putString(Request.ARG_RESULT, dispatcher.getResult());
        data.putString(Request.ARG_RESULT_CODE, dispatcher.getResultCode());
        data.putString(Request.ARG_RESULT_MESSAGE, dispatcher.getResultMessage());
        data.putString(Request.ARG_SESSION_ID, dispatcher.getUniqueSession());

        Logger.json(dispatcher.getResult());

        return data;
    }

    @Override
    protected void onPostExecute(Bundle bundle)
    {
        // No exception is ever passed here, so the callback judges success from the code and
        // message entries of the Bundle.
        mServerCallback.onResponse(bundle.getString(Request.ARG_RESULT), bundle, null);
    }
}
