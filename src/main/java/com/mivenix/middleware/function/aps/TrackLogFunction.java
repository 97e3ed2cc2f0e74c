/*
 * FUNAPS subclass whose channel, protocol, endpoints, compression and buffer size come from
 * initParams instead of constants, so one class can target any backend at runtime. Every getter
 * returns the stored field unchanged.
 */
package com.mivenix.middleware.function.aps;

import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.server.Protocol;

public class TrackLogFunction extends FUNAPS {

    String channel;
    String compressType;
    int bufferSize;
    String serverAddress;
    String serverAddressTest;
    int serverPort;
    int serverTestPort;
    Protocol protocol;

    public TrackLogFunction(REQ req, ClientCallback callback) {
        super(req, callback);
    }

    /**
     * With no REQ and no callback, request() on this instance sends nothing; it only carries the
     * id and session.
     */
    public TrackLogFunction(String id, String session) {
        super(id, session);
    }

    public TrackLogFunction(REQ req, ClientCallback callback, String id, String session) {
        super(req, callback, id, session);
    }

    /**
     * Call this before request(): until then the channel and addresses are null and the ports are
     * zero, and isSocketHeaderNeedUuid() would throw on the null channel.
     */
    public void initParams(String channel, Protocol protocol, String serverAddress, String serverAddressTest, int serverPort, int serverTestPort, String compressType, int bufferSize){
        this.channel = channel;
        this.protocol = protocol;
        this.serverAddress = serverAddress;
        this.serverAddressTest = serverAddressTest;
        this.serverPort = serverPort;
        this.serverTestPort = serverTestPort;
        this.compressType = compressType;
        this.bufferSize = bufferSize;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public String getServerAddress() {
        return serverAddress;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public String getServerAddress_Test() {
        return serverAddressTest;
    }

    @Override
    public int getServerPort_Test() {
        return serverTestPort;
    }

    @Override
    public String getCompressType() {
        // Returns whatever initParams stored, so a null here replaces the inherited "2" default
        // instead of falling back to it.
        return compressType;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }
}
