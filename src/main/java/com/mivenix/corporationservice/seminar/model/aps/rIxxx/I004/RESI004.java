package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004;

import com.mivenix.middleware.model.aps.APSRES;

/**
 * The array stays null when no activities come back, and the accessors use the full type name
 * because the field shares it.
 */
public class RESI004 extends APSRES {

    ActivityList[] ActivityList;

    public com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList[] getActivityList() {
        return ActivityList;
    }

    public void setActivityList(com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList[] activityList) {
        ActivityList = activityList;
    }


}
