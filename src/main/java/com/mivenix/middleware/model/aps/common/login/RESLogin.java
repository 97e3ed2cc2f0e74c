/*
 * Response model for login, holding a session string, the account name and an array of Account
 * details. The array has no initializer, so getAccountDetailS returns null until it is set.
 */
package com.mivenix.middleware.model.aps.common.login;

import com.mivenix.middleware.model.aps.APSRES;

public class RESLogin extends APSRES {
	String UniqueSession = "";
	Account[] AccountDetailS;
	String AccountName = "";
	
	
	public String getUniqueSession() {
		return UniqueSession;
	}

	public void setUniqueSession(String uniqueSession) {
		UniqueSession = uniqueSession;
	}

	public Account[] getAccountDetailS() {
		return AccountDetailS;
	}

	public void setAccountDetailS(Account[] accountDetailS) {
		AccountDetailS = accountDetailS;
	}

	public String getAccountName() {
		return AccountName;
	}
	
	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

}
