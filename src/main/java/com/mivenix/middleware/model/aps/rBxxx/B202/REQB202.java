/*
 * Request model with six string fields, each starting as an empty string, behind plain getters and
 * setters. Setters store the argument as given, so passing null replaces the empty default with
 * null.
 */
package com.mivenix.middleware.model.aps.rBxxx.B202;

import com.mivenix.middleware.model.REQ;

public class REQB202 extends REQ {
	/**
	 * Fields are package-private, so code in this package can read or write them without the
	 * accessors.
	 */
	String UDID = "";
	String Account = "";
	String Category = "";
	String Action = "";
	String Lable = "";
	String Value = "";
		
	public String getUDID() {
		return UDID;
	}
	public void setUDID(String uDID) {
		UDID = uDID;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		Action = action;
	}
	public String getLable() {
		return Lable;
	}
	public void setLable(String lable) {
		Lable = lable;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}	
	
		
}
