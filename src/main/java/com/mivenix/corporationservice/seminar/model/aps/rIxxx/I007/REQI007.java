/*
 * Request model of six string values, Account, GroupName, FID, FName, FDate and Type, each with a
 * plain getter and setter. Four of them share names and types with ResearchList fields, so an
 * entry's GroupName, FID, FName and FDate can be copied across one to one.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007;

import com.mivenix.middleware.model.REQ;

public class REQI007 extends REQ {

	String Account;
	String FDate;
	String FID;
	String FName;
	String GroupName;
	String Type;

	public String getAccount() {
		return Account;
	}

	public void setAccount(String value) {
		Account = value;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String value) {
		GroupName = value;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String value) {
		FID = value;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String value) {
		FName = value;
	}

	public String getFDate() {
		return FDate;
	}

	public void setFDate(String value) {
		FDate = value;
	}

	public String getType() {
		return Type;
	}

	public void setType(String value) {
		Type = value;
	}

}
