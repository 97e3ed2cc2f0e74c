/*
 * Turns a string into an AES key of 16, 24 or 32 characters through selfKey and encrypts or
 * decrypts text as Base64 with it; both crypto methods print the error and return null on any
 * failure.
 */
package com.mivenix.middleware.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public static final String KEY_MIVENIX_SOCKET = "YOUR_SOCKET_KEY";
	
	// Pads the key with digits up to 16, 24 or 32 characters, or cuts it to 32
	public static String selfKey(String key) {
		// Example: "abc" has length 3, so the digits for i = 3 to 15 are appended, giving
		// "abc3456789012345".
		int len = key.length();
		StringBuilder sb = new StringBuilder(key);
		if (len <16) {
			for (int i = len; i < 16; i++) {
				sb.append(i % 10);
			}
			key = sb.toString();
		} else if (len < 24) {
			for (int i = len; i < 24; i++) {
				sb.append(i % 10);
			}
			key = sb.toString();
		} else if (len < 32) {
			for (int i = len; i < 32; i++) {
				sb.append(i % 10);
			}
			key = sb.toString();
		} else {
			key = key.substring(0, 32);
		}
		return key;
	}
	
	public static String selfEncode(String key, String text) {
		SecretKeySpec k = new SecretKeySpec(selfKey(key).getBytes(), "AES");
		
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, k);
			
			byte[] encode = c.doFinal(text.getBytes());
			return Base64.encodeToString(encode, Base64.NO_WRAP);
		} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    	
	}
	
	/**
	 * Needs the same key string that selfEncode was given, since both derive the actual key
	 * through selfKey.
	 */
	public static String selfDecode(String key, String encode) {
		SecretKeySpec k = new SecretKeySpec(selfKey(key).getBytes(), "AES");
		
		try {
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, k);
			
			byte[] decode = c.doFinal(Base64.decode(encode, Base64.NO_WRAP));
			return new String(decode);
		} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    	
	}
	
	/**
	 * Returns the input unchanged only when UTF-8 decoding throws; malformed Base64 makes
	 * Base64.decode throw instead.
	 */
	public static String base64Decode(String encode) {
		byte[] decode = Base64.decode(encode, Base64.NO_WRAP);
		try {
			return new String(decode, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encode;
	}
}
