/*
 * Carries an ID and Type for an I003 request beside what REQ supplies. Both start null.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003;

import com.mivenix.middleware.model.REQ;

public class REQI003 extends REQ {

    String ID;
    String Type;


    public String getID() {
        return ID;
    }

    public String getType() {
        return Type;
    }

    /**
     * this.ID is needed because the parameter shadows the field.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setType(String type) {
        Type = type;
    }

}
