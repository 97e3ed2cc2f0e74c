/*
 * Applies the same FUNAPS settings as BProjectFunction, except for channel "IZ" and its own
 * production server address. Fragment_WebviewPDF sends its report collect request through this
 * class using the four-argument constructor, so replies reach that fragment's onResponse.
 */
package com.mivenix.corporationservice.seminar.function;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.server.Protocol;
import com.mivenix.middleware.utils.AppUtil;

public class LegalFunction extends FUNAPS{
    public LegalFunction(REQ req, ClientCallback clientCallback) {
        super(req, clientCallback);
    }

    public LegalFunction(REQ req, ClientCallback clientCallback, String id, String session) {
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
        return "IZ";
    }

    @Override
    public String getUDID() {
        // A null UDID is turned into an empty string, so the base class never receives null from
        // this method.
        String udid = AppUtil.getUDID(MiddlewareApplication.getContext());
        return udid == null ? "" : udid;
    }

    @Override
    public String getServerAddress() {
        return "legal-server.example";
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
        // Delegating keeps the test port equal to the production port if that value ever changes.
        return getServerPort();
    }

}
