/*
 * Response adding ID, CN, X509, CNStatus, CNSeq, ApproveDay and ExpireDay strings to the inherited
 * result code and message.
 */
package com.mivenix.middleware.model.aps.common.cert;

import com.mivenix.middleware.model.aps.APSRES;

public class RESQC extends APSRES {
    String ID;
    String CN;
    String X509;
    String CNStatus;
    String CNSeq;
    String ApproveDay;
    String ExpireDay;

    /**
     * All seven fields start empty, so the getters return non-null until set to null. ApproveDay
     * and ExpireDay stay plain strings that this class never parses as dates.
     */
    public RESQC(){
        ID = "";
        CN = "";
        X509 = "";
        CNStatus = "";
        CNSeq = "";
        ApproveDay = "";
        ExpireDay = "";
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getX509() {
        return X509;
    }

    public void setX509(String x509) {
        X509 = x509;
    }

    public String getCNStatus() {
        return CNStatus;
    }

    public void setCNStatus(String CNStatus) {
        this.CNStatus = CNStatus;
    }

    public String getCNSeq() {
        return CNSeq;
    }

    public void setCNSeq(String CNSeq) {
        this.CNSeq = CNSeq;
    }

    public String getApproveDay() {
        return ApproveDay;
    }

    public void setApproveDay(String approveDay) {
        ApproveDay = approveDay;
    }

    public String getExpireDay() {
        return ExpireDay;
    }

    public void setExpireDay(String expireDay) {
        ExpireDay = expireDay;
    }
}
