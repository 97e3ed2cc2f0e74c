/*
 * Holds seven String values of an I001 reply beside what APSRES supplies, each behind a plain
 * getter and setter.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001;

import com.mivenix.middleware.model.aps.APSRES;

public class RESI001 extends APSRES {

    /**
     * Every field starts null, and no setter checks or converts its value. Flags such as
     * LoginStatus and FirstLogin therefore stay as the text they were given, and this class has no
     * boolean or numeric form of them.
     */
    String UniqueSession;
    String LoginStatus;
    String FirstLogin;
    String CustCompany;
    String CustName;
    String Level;



    String SalesId;

    public String getUniqueSession() {
        return UniqueSession;
    }

    public void setUniqueSession(String uniqueSession) {
        UniqueSession = uniqueSession;
    }

    public String getLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        LoginStatus = loginStatus;
    }

    public String getFirstLogin() {
        return FirstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        FirstLogin = firstLogin;
    }

    public String getCustCompany() {
        return CustCompany;
    }

    public void setCustCompany(String custCompany) {
        CustCompany = custCompany;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getSalesId() {
        return SalesId;
    }

    public void setSalesId(String salesId) {
        SalesId = salesId;
    }
}
