/*
 * Prepares a socket APS call in the same steps as SocketRequest's background work. It picks the
 * test or production address and port, serializes the REQ with Gson, and builds an AppDispatcher
 * from that JSON together with the function's id, session, channel, UDID and framing settings. It
 * then reads result, code, message and session back from the dispatcher into a Bundle under the
 * Request keys and logs them.
 */
package com.mivenix.middleware.server;

import android.os.Bundle;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ServerCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.model.aps.APSRES;
import com.mivenix.middleware.utils.AppDispatcher;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

public class RxSocketRequest {
    final static String TAG = RxSocketRequest.class.getSimpleName();

    private ServerCallback mServerCallback;

    protected Observable<APSRES> request(Object[] objects) {
        // The array must hold a FUNAPS first and a REQ second, otherwise the casts throw.
        final FUNAPS func = (FUNAPS) objects[0];
        REQ request = (REQ) objects[1];

        // Address and port are chosen by the same isTEST flag, so a test address is never paired
        // with a production port.
        String url = (MiddlewareApplication.isTEST()) ? func.getServerAddress_Test() : func.getServerAddress();
        int port = (MiddlewareApplication.isTEST()) ? func.getServerPort_Test() : func.getServerPort();

        Logger.d("Server:" + url + ":" + port);

        Gson gson = new Gson();
        String strRequest = gson.toJson(request);

        Logger.d("Server:" + url + ":" + port);
        Logger.d("functionId:" + request.getFunctionID() + ", send,");
        Logger.json(strRequest);

        Bundle data = new Bundle();

        AppDispatcher dispatcher = new AppDispatcher(url, port, request.getFunctionID(), func.getID(), func.getSession(), func.getChannel(), func.getUDID(), strRequest, func.getBufferSize(), func.getCompressType(), func.getIdLength(), func.isSocketHeaderNeedUuid());

        Logger.i("func:" + request.getFunctionID() + ",\nread, ResuleCode:" + dispatcher.getResultCode() + ",\nResultMessage:" + dispatcher.getResultMessage() + ",\nsessionID:" + dispatcher.getUniqueSession());

        data.putString(Request.ARG_IDNO, func.getID());
        data.putString(Request.ARG_RESULT, dispatcher.getResult());
        data.putString(Request.ARG_RESULT_CODE, dispatcher.getResultCode());
        data.putString(Request.ARG_RESULT_MESSAGE, dispatcher.getResultMessage());
        data.putString(Request.ARG_SESSION_ID, dispatcher.getUniqueSession());

        Logger.json(dispatcher.getResult());

        return null;
    }
}
