/*
 * Request model with four string values, Account, FavorType, StartDate and EndDate, stored exactly
 * as given. No date format and no ordering between StartDate and EndDate is checked here.
 */
package com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006;

import com.mivenix.middleware.model.REQ;

public class REQI006 extends REQ {

	String Account;
	String EndDate;
	String FavorType;
	String StartDate;

	public String getAccount() {
		return Account;
	}

	public void setAccount(String value) {
		Account = value;
	}

	public String getFavorType() {
		return FavorType;
	}

	public void setFavorType(String value) {
		FavorType = value;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String value) {
		StartDate = value;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String value) {
		EndDate = value;
	}
}
