/*
 * Request model extending REQGcm with one IDFA string that starts empty.
 */
package com.mivenix.corporationservice.seminar.model.aps.rAxxx.A021;

import com.mivenix.middleware.model.aps.common.gcm.REQGcm;

public class REQA021 extends REQGcm {
    String IDFA = "";

    public REQA021(){}

    public String getIDFA() {
        return IDFA;
    }

    public void setIDFA(String IDFA) {
        this.IDFA = IDFA;
    }
}
