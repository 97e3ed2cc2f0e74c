/*
 * Wraps CryptLib AES with the key and IV fetched from the native library, returning null instead
 * of throwing on any failure.
 */
package com.mivenix.sso.util;

import android.content.Context;

import com.mivenix.sso.SSOApplication;

public class AESUtil {
	
	public static String selfEncode(Context mContext, String data) {
		
		try {
			CryptLib _crypt = new CryptLib();
			NativeUtil nativeUtil = new NativeUtil();

			return _crypt.encrypt(data, nativeUtil.getAESKey(mContext), nativeUtil.getAESIv(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String selfDecode(String data){
		
		try {
			CryptLib _crypt = new CryptLib();
			NativeUtil nativeUtil = new NativeUtil();

			// Reads key and IV through the application-wide context rather than a passed one, so a
			// round trip needs it to yield the same values selfEncode used.
			return _crypt.decrypt(data, nativeUtil.getAESKey(SSOApplication.getContext()), nativeUtil.getAESIv(SSOApplication.getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
