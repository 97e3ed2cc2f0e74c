/*
 * Request model with an account, a favor type, a start date and an end date. Each is a plain
 * String with a getter and setter. Values are stored as given, with no parsing or range checks,
 * and the class adds no constructor to REQ.
 */
package com.artifex.mupdflib.model.I006;

import com.mivenix.middleware.model.REQ;

public class REQI006 extends REQ {

    String Account;
    String FavorType;
    String StartDate;
    String EndDate;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getFavorType() {
        return FavorType;
    }

    public void setFavorType(String favorType) {
        FavorType = favorType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
