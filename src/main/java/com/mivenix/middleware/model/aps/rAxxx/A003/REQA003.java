/*
 * Request type built on REQRNC whose platform is always "GP".
 */
package com.mivenix.middleware.model.aps.rAxxx.A003;

import com.mivenix.middleware.model.aps.common.cert.REQRNC;

public class REQA003 extends REQRNC {

    @Override
    public String getPlateform() {
    	return "GP";
    }
}
