package com.mivenix.middleware.model.aps.rMxxx.M001;

import com.mivenix.middleware.model.aps.common.login.RESLogin;

/**
 * Adds one string flag to the login response.
 */
public class RESM001 extends RESLogin {

	/**
	 * Empty string until it is set, never null by default.
	 */
	String isReservation = "";
	
	
	/**
	 * @return the isReservation
	 */
	public String getIsReservation() {
		return this.isReservation;
	}

	/**
	 * @param type the isReservation to set
	 */
	public void setIsReservation(String type) {
		this.isReservation = type;
	}
}
