package com.mivenix.middleware.model.packet;

/**
 * Carries only the connection state given at construction. There is no setter.
 */
public class Pack_ConnectStatus extends Packet {
	private boolean bConnect = false;

	public Pack_ConnectStatus(boolean bConnect) {
		this.bConnect = bConnect;
	}

	public boolean isbConnect() {
		return bConnect;
	}
}
