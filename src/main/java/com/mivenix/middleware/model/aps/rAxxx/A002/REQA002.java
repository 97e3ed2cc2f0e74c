/*
 * Request type built on REQAPC whose platform is always "GP".
 */
package com.mivenix.middleware.model.aps.rAxxx.A002;

import com.mivenix.middleware.model.aps.common.cert.REQAPC;

public class REQA002 extends REQAPC {
	@Override
	public String getPlateform() {
		return "GP";
	}
}
