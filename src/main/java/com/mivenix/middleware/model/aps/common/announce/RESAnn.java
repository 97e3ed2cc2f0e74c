/*
 * Announcement response that adds a title, content, start and end times and a show flag to the
 * inherited result code and message.
 */
package com.mivenix.middleware.model.aps.common.announce;

import com.mivenix.middleware.model.aps.APSRES;

public class RESAnn extends APSRES  {
    String Title;
    String AnnContent;
    String StartTime;
    String EndTime;
    String ShowFlag;


    /**
     * All five fields start empty, so the getters return non-null until a setter is given null.
     * The times and the flag are kept as raw strings, and this class neither parses nor checks
     * them.
     */
    public RESAnn(){
        Title = "";
        AnnContent = "";
        StartTime = "";
        EndTime = "";
        ShowFlag = "";
    }
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAnnContent() {
        return AnnContent;
    }

    public void setAnnContent(String annContent) {
        AnnContent = annContent;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getShowFlag() {
        return ShowFlag;
    }

    public void setShowFlag(String showFlag) {
        ShowFlag = showFlag;
    }
}
