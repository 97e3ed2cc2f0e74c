/*
 * Exception carrying a numeric error code that getMessage turns into fixed text, prefixed by a
 * library version string. Codes in the 1000s cover environment and input checks, and codes in the
 * 2000s cover trust-token and remote-data failures. When SSO.DEBUG is set, the text also gets a
 * test label and an expiry date that is computed once when the class loads.
 */
package com.mivenix.sso.exception;

import com.mivenix.sso.SSO;
import com.mivenix.sso.util.DateUtil;

public class SSOException extends Exception {

	public static final int ERROR_CODE_TRUST_TOKEN_FAIL = 2001;
	public static final int ERROR_CODE_TRUST_TOKEN_TIMEOUT = 2002;
	public static final int ERROR_CODE_REMOTE_DATA_UNAVAILIABLE = 2003;
	
	public static final int ERROR_CODE_TEST_VERSION_EXPIRED = 1000;
	public static final int ERROR_CODE_CONTEXT = 1001;
	public static final int ERROR_CODE_LIB_PERMISSION = 1002;
	public static final int ERROR_CODE_PACKAGENAME = 1003;
	public static final int ERROR_CODE_PACKAGE_NOT_EXIST = 1004;
	public static final int ERROR_CODE_IO = 1005;
	public static final int ERROR_CODE_SSO_TIMEOUT = 1006;
	
	public static final int ERROR_CODE_DATA_EMPTY = 1101;
	public static final int ERROR_CODE_DATA_LENGTH_ID = 1102;
	public static final int ERROR_CODE_DATA_LENGTH_PWD = 1103;
	public static final int ERROR_CODE_DATA_FORMAT = 1104;
	
	/**
	 * Stays -1 when the exception is built from a message, so getMessage falls to its default
	 * branch and uses that message.
	 */
	int mErrorCode = -1;
	private static String debug_string = "TEST VERSION";
	
	
	private static String version = "1.0.1.000";
	
	/**
	 * Static final, so DateUtil runs once at class load and every message shows the same value.
	 */
	private static final String ExpiredDate = DateUtil.getExpiredDate("2015/08/01 00:00:00", 3);
	
	
	public SSOException(int code){
		super();
		this.mErrorCode = code;
	}
	
	public SSOException(String detailMessage) {
		super(detailMessage);
	}
	
	public int getErrorCode(){
		return mErrorCode;
	}

	@Override
	public String getMessage() {
		String message;
		switch (mErrorCode) {
		case ERROR_CODE_TEST_VERSION_EXPIRED:
			message = "Test Version Expired.";
			break;
		case ERROR_CODE_CONTEXT:
			message = "Context is NULL.";
			break;
		case ERROR_CODE_LIB_PERMISSION:
			message = "lib permission denied.";
			break;
		case ERROR_CODE_PACKAGENAME:
			message = "can't find packagename.";
			break;
		case ERROR_CODE_PACKAGE_NOT_EXIST:
			message = "can't find package app.";
			break;
		case ERROR_CODE_IO:
			message = "Unable to create directory .mivenix. Maybe the SD card is mounted?";
			break;
		case ERROR_CODE_SSO_TIMEOUT:
			message = "cookie timeout";
			break;
			
		case ERROR_CODE_DATA_EMPTY:
			message = "id or password is empty.";
			break;
		case ERROR_CODE_DATA_LENGTH_ID:
			message = "id's length is error";
			break;
		case ERROR_CODE_DATA_LENGTH_PWD:
			message = "password's length is error (6~10)";
			break;
		case ERROR_CODE_DATA_FORMAT:
			message = "id or password has invalid literal.";
			break;
		case ERROR_CODE_TRUST_TOKEN_FAIL:
			message = "TRUST TOKEN FAIL";
			break;
		case ERROR_CODE_TRUST_TOKEN_TIMEOUT:
			message = "TRUST TOKEN TIMEOUT";
			break;
		case ERROR_CODE_REMOTE_DATA_UNAVAILIABLE:
			message = "data unavailiable";
			break;

		default:
			message = super.getMessage();
			break;
		}
		
		String mStrVersion = version + " " + message; 
		if(SSO.DEBUG)
			mStrVersion = debug_string + ", " + ExpiredDate + ", " + mStrVersion;
		
		return mStrVersion;
	}
}
