/*
 * Request model whose FunctionID is "QC" under REQ's class-name rule. It holds ID, CN, UDID,
 * platform, app code, CNSeq and type strings. It has no CSR or birthday.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.REQ;

public class REQQC extends REQ {
    String ID;
    String CN;
    String UDID;
    String Plateform;
    String AppCode;
    String CNSeq;
    String Type;

    public REQQC(){
        ID = "";
        CN = "";
        UDID = "";
        // Plateform is fixed to "GP" with no setter; only direct field access within this package
        // can change it.
        Plateform = "GP";
        AppCode = "";
        // Like every settable field here, it starts empty rather than null.
        CNSeq = "";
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

    public String getCNSeq() {
        return CNSeq;
    }

    public void setCNSeq(String CNSeq) {
        this.CNSeq = CNSeq;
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
