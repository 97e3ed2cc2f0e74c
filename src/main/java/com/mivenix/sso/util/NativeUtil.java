/*
 * Java declarations for functions implemented in the native sso-jni library, which the static
 * block loads when the class is first initialized; AppUtil and AESUtil get the salt, AES key and
 * IV from here.
 */
package com.mivenix.sso.util;

import android.content.Context;

public class NativeUtil {

	static {
		System.loadLibrary("sso-jni");
	}

	public native String stringFromJNI();
	public native String salt(Context context, String data);
	public native String desalt(Context context, String data);
	public native int isValid(Context context);
	public native String getTrustToken(Context context, String sign);
	
	public native int isTrustToken(Context context, String sign, String token);
	
	public native String getSignature(Context context);
	
	public native String getAESKey(Context context);
	
	public native String getAESIv(Context context);
	
}
