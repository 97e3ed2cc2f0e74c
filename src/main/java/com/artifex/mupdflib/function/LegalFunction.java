/*
 * Overrides the connection hooks of FUNAPS with fixed values: the socket protocol, a production
 * host and a test host, one port for both, the channel code, the compress type, the buffer size
 * and the device UDID.
 */
package com.artifex.mupdflib.function;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.server.Protocol;
import com.mivenix.middleware.utils.AppUtil;

public class LegalFunction extends FUNAPS {


    public LegalFunction(REQ object, ClientCallback client) {
        super(object, client);
    }
    public LegalFunction(REQ object, ClientCallback client,String id, String session) {
        super(object, client, id, session);
    }

    @Override
    public Protocol getProtocol() { return Protocol.SOCKET; }
    @Override
    public int getServerPort_Test () { return getServerPort(); }

    @Override
    public String getUDID () {
        String UDID = AppUtil.getUDID(MiddlewareApplication.getContext());
        // A null UDID from AppUtil becomes an empty string, so this override never returns null.
        return UDID == null ? "" : UDID;
    }
    @Override
    public int getBufferSize () {
        return 3;
    }
    @Override
    public String getChannel () {
        return "IZ";
    }
    @Override
    public String getCompressType () {
        return "2";
    }

    @Override
    public String getServerAddress () {
        return "app.example";
    }
    @Override
    public String getServerAddress_Test () {
        return "apptest.example";
    }
    @Override
    public int getServerPort () {
        return 6690;
    }

}
