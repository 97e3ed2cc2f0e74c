/*
 * Wraps the I003 reply's DataList array. The array stays null until set, and the setter stores the
 * caller's array itself, not a copy.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI003 extends APSRES {

    DataList[] DataList;

    public DataList[] getDataList() {
        return DataList;
    }

    public void setDataList(DataList[] dataList) {
        DataList = dataList;
    }


}
