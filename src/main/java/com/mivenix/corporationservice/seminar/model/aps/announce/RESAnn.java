/*
 * Response model for an announcement, holding a title, content, start and end time and a show
 * flag. Each field is a string that starts empty rather than null, so a getter returns null only
 * if null was set.
 */
package com.mivenix.corporationservice.seminar.model.aps.announce;

import com.mivenix.middleware.model.aps.APSRES;

public class RESAnn extends APSRES {
    String Title = "";
    String AnnContent = "";
    String StartTime = "";
    String EndTime = "";
    String ShowFlag = "";

    public String getTitle() { return Title; }

    public void setTitle(String s) { Title = s; }

    public String getAnnContent() { return AnnContent; }

    public void setAnnContent(String s) { AnnContent = s; }

    public String getStartTime() { return StartTime; }

    public void setStartTime(String s) { StartTime = s; }

    public String getEndTime() { return EndTime; }

    public void setEndTime(String s) { EndTime = s; }

    public String getShowFlag() { return ShowFlag; }

    public void setShowFlag(String s) { ShowFlag = s; }
}
