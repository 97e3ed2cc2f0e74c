/*
 * Carries three Strings for an I002 request beside what REQ supplies: the account, its current
 * PassWord and the NewPassWord. Nothing here compares the two passwords or checks either one for
 * null or empty.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I002;

import com.mivenix.middleware.model.REQ;

public class REQI002 extends REQ {

    String Account;

    String PassWord;

    String NewPassWord;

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

    public String getNewPassWord() {
        return NewPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        NewPassWord = newPassWord;
    }
}
