package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004;

import com.mivenix.middleware.model.aps.APSRES;

/**
 * The array stays null when no activities come back.
 */
public class RESI004 extends APSRES {

    ActivityList[] ActivityList;

    public ActivityList[] getActivityList() {
        return ActivityList;
    }

    public void setActivityList(ActivityList[] activityList) {
        ActivityList = activityList;
    }


}
