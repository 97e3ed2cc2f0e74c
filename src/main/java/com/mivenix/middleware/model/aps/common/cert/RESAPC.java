/*
 * Response adding an ID and an X509 string to the inherited result code and message.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.aps.APSRES;

public class RESAPC extends APSRES {
    String ID;
    String X509;

    /**
     * Both start empty, so the getters return non-null until a setter is given null.
     */
    public RESAPC(){
        ID = "";
        X509 = "";
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getX509() {
        return X509;
    }

    public void setX509(String x509) {
        X509 = x509;
    }
}
