/*
 * Template FUNAPS subclass with a fixed socket protocol, channel "EZ", compression "3" and
 * hard-coded endpoints.
 */
package com.mivenix.middleware.function.aps;

import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.server.Protocol;

/**
 * 用來實作FUNAPS的範本
 */
public class SampleFunction extends FUNAPS {


    public SampleFunction(REQ req, ClientCallback callback) {
        super(req, callback);
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.SOCKET;
    }

    @Override
    public String getChannel() {
        // "EZ" keeps the device id in the socket header, because only "CZ" drops it.
        return "EZ";
    }

    @Override
    public String getCompressType() {
        // Overrides the default "2" compression type inherited from FUNAPS.
        return  "3";
    }

    @Override
    public String getServerAddress() {
        return "prod-server.example";
    }

    @Override
    public String getServerAddress_Test() {
        return "test-server.example";
    }

    @Override
    public int getServerPort() {
        return 6690;
    }

    @Override
    public int getServerPort_Test() {
        // Reuses the production port, so only the address differs in test mode.
        return getServerPort();
    }

}
