/*
 * Request model whose FunctionID is "APC" under REQ's class-name rule. It carries ID, CN, UDID,
 * platform, app code, CSR, birthday and type strings. Every field starts empty except Plateform.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.REQ;

public class REQAPC extends REQ {
    String ID;
    String CN;
    String UDID;
    String Plateform;
    String AppCode;
    String CSR;
    String Birthday;
    String Type;

    public REQAPC(){
        ID = "";
        CN = "";
        UDID = "";
        // Plateform has a getter but no setter, so it stays "GP" unless code in this package
        // assigns the field directly.
        Plateform = "GP";
        AppCode = "";
        CSR = "";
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

    public String getCSR() {
        return CSR;
    }

    public void setCSR(String CSR) {
        this.CSR = CSR;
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
