/*
 * Model for one entry of a RESI006 response: an identifier, a name, a date, a URL, a group name
 * and a summary, all Strings with plain getters and setters.
 */
package com.artifex.mupdflib.model.I006;

import com.mivenix.middleware.model.ModelObject;

public class ResearchList extends ModelObject {


    String FID; //資料編號
    String FName;
    String FDate;
    String FUrl;
    String GroupName;
    /**
     * FID, FName, FDate and GroupName match field names on REQI007, so an entry's values line up
     * with that request.
     */
    String FSummary;

    public String getFSummary() {
        return FSummary;
    }

    public void setFSummary(String FSummary) {
        this.FSummary = FSummary;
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

    public String getFUrl() {
        return FUrl;
    }

    public void setFUrl(String FUrl) {
        this.FUrl = FUrl;
    }


}
