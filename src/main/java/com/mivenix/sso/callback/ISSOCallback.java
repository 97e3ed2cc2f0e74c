/*
 * One callback method that hands back an id, a password and an SSOException together.
 */
package com.mivenix.sso.callback;

import com.mivenix.sso.exception.SSOException;

public interface ISSOCallback {

	void onSSOResponse(String id, String password, SSOException e);
	
}
