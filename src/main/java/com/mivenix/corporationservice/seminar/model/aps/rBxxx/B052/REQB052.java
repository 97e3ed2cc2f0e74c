/*
 * Carries the four String inputs of a B052 request, Date, SeqNo, ID and Code, beside what REQ
 * supplies.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052;

import com.mivenix.middleware.model.REQ;

public class REQB052 extends REQ {

    /**
     * These fields start as empty strings, so a getter returns "" rather than null until its
     * setter runs.
     */
    String Date = "";
    String SeqNo = "";
    String ID = "";
    String Code = "";

    public String getCode() {
        return Code;
    }
    public void setCode(String code) {
        Code = code;
    }

    public String getID() {
        return ID;
    }
    /**
     * this is needed because the parameter shares the field's name.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

}
