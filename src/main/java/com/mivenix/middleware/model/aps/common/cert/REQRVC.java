/*
 * Request model whose FunctionID is "RVC" under REQ's class-name rule. It has REQAPC's fields
 * except CSR: ID, CN, UDID, platform, app code, birthday and type.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.REQ;

public class REQRVC extends REQ {
    String ID;
    String CN;
    String UDID;
    String Plateform;
    String AppCode;
    String Birthday;
    String Type;

    public REQRVC(){
        ID = "";
        CN = "";
        UDID = "";
        // Plateform is fixed to "GP" with no setter, so only direct field access within this
        // package can change it.
        Plateform = "GP";
        AppCode = "";
        // Stored exactly as set; no date format is enforced in this class.
        Birthday = "";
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

    public String getPlateform() {
        return Plateform;
    }

    public String getAppCode() {
        return AppCode;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getType() {
        return Type;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public void setType(String type) {
        Type = type;
    }
}
