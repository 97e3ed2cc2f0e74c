/*
 * Request model for a push registration call, with UDID, ID, device, token and channel strings.
 * The fields are public, so they can be read and written directly as well as through the
 * accessors.
 */
package com.mivenix.middleware.model.aps.common.gcm;

import android.text.TextUtils;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.utils.AppUtil;

public class REQGcm extends REQ {
	public String UDID = "";
	public String ID = "";
	public String Device = "";
	public String Token = "";
	public String Channel = "";

	/**
	 * Reading the public UDID field directly skips this fallback. Only the getter substitutes
	 * AppUtil's UDID when the field is empty.
	 */
	public String getUDID() {
		if (TextUtils.isEmpty(UDID)) {
			return AppUtil.getUDID(MiddlewareApplication.getContext());
		}
		return UDID;
	}

	public void setUDID(String UDID) {
		this.UDID = UDID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDevice() {
		return Device;
	}

	public void setDevice(String device) {
		Device = device;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

}
