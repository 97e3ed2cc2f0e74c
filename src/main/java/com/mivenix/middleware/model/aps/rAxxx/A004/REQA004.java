/*
 * Request type built on REQRVC whose platform is always "GP".
 */
package com.mivenix.middleware.model.aps.rAxxx.A004;

import com.mivenix.middleware.model.aps.common.cert.REQRVC;

public class REQA004 extends REQRVC {
	@Override
	public String getPlateform() {
		return "GP";
	}
}
