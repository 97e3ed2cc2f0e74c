/*
 * Request type that keeps all of REQQC and passes the parent's platform value through unchanged.
 */
package com.mivenix.middleware.model.aps.rAxxx.A001;

import com.mivenix.middleware.model.aps.common.cert.REQQC;

public class REQA001 extends REQQC {

    @Override
    public String getPlateform() {
        return super.getPlateform();
    }
}
