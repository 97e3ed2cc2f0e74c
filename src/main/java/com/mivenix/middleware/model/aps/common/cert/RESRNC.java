/*
 * Response with ID and X509 strings, both initially empty, on top of the result code and message;
 * it matches RESAPC in shape.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.aps.APSRES;

public class RESRNC extends APSRES {
    String ID = "";
    String X509 = "";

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
