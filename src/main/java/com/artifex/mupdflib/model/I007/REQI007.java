/*
 * Request model with an account, a group name, an identifier, a name, a date and a type. Each is a
 * String with a getter and setter and no validation. Its GroupName, FID, FName and FDate share
 * names with the fields on ResearchList. RESI007 in the same package adds no fields of its own.
 */
package com.artifex.mupdflib.model.I007;

import com.mivenix.middleware.model.REQ;

public class REQI007 extends REQ {

    String Account;
    String GroupName;
    String FID;
    String FName;
    String FDate;
    String Type;




    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getFDate() {
        return FDate;
    }

    public void setFDate(String FDate) {
        this.FDate = FDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


}
