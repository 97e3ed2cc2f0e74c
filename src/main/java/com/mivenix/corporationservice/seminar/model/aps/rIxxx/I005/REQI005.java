/*
 * Request model holding five string values, Account, ActivityNo, ContactTel, Remark and Type, each
 * in a package-private field with a plain getter and setter. Nothing is checked or defaulted, so
 * any value stays null until it is set.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005;

import com.mivenix.middleware.model.REQ;

public class REQI005 extends REQ {

	String Account;
	String ActivityNo;
	String ContactTel;
	String Remark;
	String Type;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String value) {
		Remark = value;
	}

	public String getType() {
		return Type;
	}

	public void setType(String value) {
		Type = value;
	}

	public String getActivityNo() {
		return ActivityNo;
	}

	public void setActivityNo(String value) {
		ActivityNo = value;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String value) {
		Account = value;
	}

	public String getContactTel() {
		return ContactTel;
	}

	public void setContactTel(String value) {
		ContactTel = value;
	}

}
