/*
 * Configures the middleware FUNAPS base for requests on channel "BZ". Each override returns a
 * fixed setting that the base class reads: socket protocol, buffer size, compress type, and
 * production and test server addresses, both on port 6690. The device UDID is read from the
 * middleware context and becomes an empty string when absent. The id/session constructor passes
 * null for both the request and the callback.
 */
package com.mivenix.corporationservice.seminar.function;

import android.util.Log;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.server.Protocol;
import com.mivenix.middleware.utils.AppUtil;

public class BProjectFunction extends FUNAPS {

    public BProjectFunction(REQ req, ClientCallback clientCallback) {
        super(req, clientCallback);
    }

    public BProjectFunction(String id, String session) {
        super(null, null, id, session);
    }

    public BProjectFunction(REQ req, ClientCallback clientCallback, String id, String session) {
        super(req, clientCallback, id, session);
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.SOCKET;
    }

    @Override
    public int getBufferSize() {
        return 3;
    }

    @Override
    public String getCompressType() {
        return "2";
    }

    @Override
    public String getChannel() {
        return "BZ";
    }

    @Override
    public String getUDID() {
        String udid = AppUtil.getUDID(MiddlewareApplication.getContext());
        return udid == null ? "" : udid;
    }

    @Override
    public String getServerAddress() {
        return "main-server.example";
    }

    @Override
    public int getServerPort() {
        return 6690;
    }

    @Override
    public String getServerAddress_Test() {
        return "staging-server.example";
    }

    @Override
    public int getServerPort_Test() {
        // Logs each time the test port is read, then returns the same port as production.
        Log.i("BProject ", "getServerPort_Test()");
        return 6690;
    }

    /**
     * True for either of two fixed message codes; msg must not be null, since equals is called on
     * it.
     */
    private boolean isCertQueryResult(String msg) {
        return msg.equals("99001") || msg.equals("66521");
    }
}
