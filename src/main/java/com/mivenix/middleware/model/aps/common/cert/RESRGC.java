/*
 * Response adding only an ID string, initially empty, to the inherited result code and message.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.aps.APSRES;

public class RESRGC extends APSRES {
    String ID = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
