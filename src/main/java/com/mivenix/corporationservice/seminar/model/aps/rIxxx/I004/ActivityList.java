/*
 * Holds one activity row of an I004 reply: seventeen String fields beside what ModelObject
 * supplies, covering identity, schedule, capacity, registration and apply details. Every value,
 * dates and counts included, is kept as raw text with no parsing, and every field starts null. The
 * location field has two accessor pairs, so a value set through either pair reads back through
 * both.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004;

import com.mivenix.middleware.model.ModelObject;

public class ActivityList extends ModelObject {
    String ActivityNo;
    String ActivityName;
    String Type;
    String Content;
    String Host;

    public String getInterviewee() {
        return Interviewee;
    }

    public void setInterviewee(String interviewee) {
        Interviewee = interviewee;
    }

    /**
     * getlocation and setlocation, with a lowercase l, reach the same location field as
     * getLocation and setLocation below. A change made through one pair changes what the other
     * pair returns. Removing either pair breaks any caller that uses that exact name.
     */
    public String getlocation() {
        return location;
    }

    public void setlocation(String location) {
        // this is required because the parameter has the same name as the field.
        this.location = location;
    }

    String Interviewee;
    /**
     * Address is a separate field from location, with its own accessors. location is the only
     * field here whose name starts in lowercase.
     */
    String Address;
    String location;
    /**
     * StartDate and EndDate are plain strings. Nothing here checks their format or that EndDate
     * comes after StartDate.
     */
    String StartDate;
    String EndDate;
    /**
     * MaxNum, like ApplyNum below, is a String, so any numeric use must parse it first. Compared
     * as text, "10" sorts before "9", so checking ApplyNum against MaxNum as strings would give
     * the wrong order.
     */
    String MaxNum;
    String Remart;
    String Status;
    String ApplyStatus;

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }

    public String getRegistType() {
        return RegistType;
    }

    public void setRegistType(String registType) {
        RegistType = registType;
    }

    public String getRegistEmail() {
        return RegistEmail;
    }

    public void setRegistEmail(String registEmail) {
        RegistEmail = registEmail;
    }

    /**
     * RegistType and RegistEmail are declared after their accessors, and are otherwise plain
     * String fields.
     */
    String RegistType;
    String RegistEmail;

    public String getApplyNum() {
        return ApplyNum;
    }

    public void setApplyNum(String applyNum) {
        ApplyNum = applyNum;
    }

    String ApplyNum;



    public String getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        ApplyStatus = applyStatus;
    }

    public String getActivityNo() {
        return ActivityNo;
    }

    public void setActivityNo(String activityNo) {
        ActivityNo = activityNo;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * This is the second accessor pair on location and has the same effect as getlocation and
     * setlocation above.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(String maxNum) {
        MaxNum = maxNum;
    }

    public String getRemart() {
        return Remart;
    }

    public void setRemart(String remart) {
        Remart = remart;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

}
