/*
 * Request model whose FunctionID is "RGC" under REQ's class-name rule. Unlike the other
 * certificate requests, it has no platform, app code or birthday, and adds UTime and SignLog
 * strings.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.REQ;

public class REQRGC extends REQ {
    String ID;
    String CN;
    String UDID;
    String UTime;
    String SignLog;
    String Type;

    /**
     * All six fields start empty and each has a setter, so the getters return non-null until a
     * setter is given null.
     */
    public REQRGC(){
        ID = "";
        CN = "";
        UDID = "";
        UTime = "";
        SignLog = "";
        Type = "";
    }
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public String getUTime() {
        return UTime;
    }

    public void setUTime(String UTime) {
        this.UTime = UTime;
    }

    public String getSignLog() {
        return SignLog;
    }

    public void setSignLog(String signLog) {
        SignLog = signLog;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
