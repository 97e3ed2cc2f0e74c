/*
 * Carries the filter values of an I004 request beside what REQ supplies: an Account, a StartDate
 * to EndDate range, an ActivityNo and an ApplyStatus, all Strings that start null.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004;

import com.mivenix.middleware.model.REQ;

public class REQI004 extends REQ {

    String Account;
    /**
     * Dates are kept exactly as given. Nothing here checks their format or that StartDate comes
     * before EndDate, and any field never set stays null.
     */
    String StartDate;
    String EndDate;
    String ActivityNo;

    public String getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        ApplyStatus = applyStatus;
    }

    String ApplyStatus;

    public String getActivityNo() {
        return ActivityNo;
    }

    public void setActivityNo(String activityNo) {
        ActivityNo = activityNo;
    }

    public String getAccount() {
        return Account;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }


}
