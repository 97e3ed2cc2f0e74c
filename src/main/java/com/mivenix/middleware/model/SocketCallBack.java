/*
 * Callback contract whose single method, callBack, is handed a Packet result.
 */
package com.mivenix.middleware.model;

import com.mivenix.middleware.model.packet.Packet;

public interface SocketCallBack {
    public abstract void callBack(Packet result);
}
