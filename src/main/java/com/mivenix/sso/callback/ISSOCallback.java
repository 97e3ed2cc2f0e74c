package com.mivenix.sso.callback;

import com.mivenix.sso.exception.SSOException;

public interface ISSOCallback {

	void onSSOResponse(String clientState, String responseToken, SSOException e);
	
}
