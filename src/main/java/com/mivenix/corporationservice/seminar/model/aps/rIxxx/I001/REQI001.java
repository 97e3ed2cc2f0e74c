/*
 * Carries an Account and PassWord pair for an I001 request, beside what REQ supplies. Both start
 * null and are stored exactly as set.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001;

import com.mivenix.middleware.model.REQ;

public class REQI001 extends REQ {

    String Account;
    String PassWord;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

}
