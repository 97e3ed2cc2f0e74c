/*
 * AES/CBC/PKCS5Padding encryption to and from Base64 text, plus hex MD5 and SHA-256 digests and a
 * random hex IV generator. Both encrypt and decrypt go through encryptDecrypt, which reshapes the
 * string key and IV into the instance's fixed 32-byte and 16-byte buffers before initializing the
 * shared Cipher. An instance therefore carries state between calls.
 */
package com.mivenix.sso.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {

	private class EncryptMode{
		
		public static final String ENCRYPT = "ENCRYPT";

		public static final String DECRYPT = "DECRYPT";
	}

	/**
	 * Created once per instance and re-initialized on every call, while _key and _iv are rewritten
	 * each time.
	 */
	Cipher _cx;

	public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
		_cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
	}

	/**
	 * Always 32 bytes, so the key is always used as AES-256.
	 */
	byte[] _key = new byte[32];

	byte[] _iv = new byte[16];

	
	public static final String md5(final String str) {
		try {
		    MessageDigest digest = MessageDigest.getInstance("MD5");
		    digest.update(str.getBytes());
		    byte[] messageDigest = digest.digest();
		    
		    StringBuilder hexString = new StringBuilder();
		    for (byte aMessageDigest : messageDigest) {
		        // Masking with 0xFF avoids sign extension, and the loop pads to two digits, so a
		        // byte 0x0A gives "0a" and the result is 32 hex characters.
		        String h = Integer.toHexString(0xFF & aMessageDigest);
		        while (h.length() < 2)
		            h = "0" + h;
		        hexString.append(h);
		    }
		    return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private String encryptDecrypt(String toEncryptDecrypt, String secKey,
			String mode, String initVector) throws UnsupportedEncodingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		String output = "";
		// Key and IV are copied into fixed-size buffers, truncated or zero-padded
		int maxKeyLength = secKey.getBytes("UTF-8").length < _key.length ? 
									secKey.getBytes("UTF-8").length : _key.length;
		int maxIVLength = initVector.getBytes("UTF-8").length < _iv.length ? 
									initVector.getBytes("UTF-8").length : _iv.length;
		// Zeroing first keeps bytes from an earlier, longer key or IV out of this one; a 10-byte
		// key becomes those 10 bytes followed by 22 zeros.
		Arrays.fill(_key, (byte) 0);
		Arrays.fill(_iv, (byte) 0);
		System.arraycopy(secKey.getBytes("UTF-8"), 0, _key, 0, maxKeyLength);
		System.arraycopy(initVector.getBytes("UTF-8"), 0, _iv, 0, maxIVLength);

		SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");
		AlgorithmParameterSpec ivSpec = new IvParameterSpec(_iv);

		if (mode.equals(EncryptMode.ENCRYPT)) {
			_cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			byte[] results = _cx.doFinal(toEncryptDecrypt.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 output on a single line.
			output = Base64.encodeToString(results, Base64.NO_WRAP);
		}

		if (mode.equals(EncryptMode.DECRYPT)) {
			_cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			byte[] decodedValue = Base64.decode(
					toEncryptDecrypt.getBytes("UTF-8"), Base64.NO_WRAP);
			byte[] decryptval = _cx.doFinal(decodedValue);
			// Decodes with the platform default charset, while encryption read the plain text as
			// UTF-8.
			output = new String(decryptval);
		}

		// Stays empty if mode matches neither constant.
		return output;

	}

	public static String SHA256(String data, int strength) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(data.getBytes("UTF-8"));
 
        byte[] hash = digest.digest();
 
        StringBuffer sb = new StringBuffer();
 
        for(byte element:hash){
        	sb.append(String.format("%02x", element));
        }
        
        // The 64 hex characters are cut to strength; for example strength 16 keeps the first 16,
        // and any strength above 64 returns all of them.
        return strength > sb.toString().length() ? sb.toString() : sb.toString().substring(0, strength);
	}




	public String encrypt(String plainText, String key, String iv)
			throws InvalidKeyException, UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {

		return encryptDecrypt(plainText, key, EncryptMode.ENCRYPT, iv);
	}

	public String decrypt(String encryptedText, String key, String iv)
			throws InvalidKeyException, UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {

		return encryptDecrypt(encryptedText, key, EncryptMode.DECRYPT, iv);

	}


	public static String generateRandomIV(int strength) {
		SecureRandom ranGen = new SecureRandom();
		byte[] aesKey = new byte[16];
		ranGen.nextBytes(aesKey);
		StringBuilder hexString = new StringBuilder();
		for (byte b : aesKey) {
			hexString.append(String.format("%02x", b));
		}

		// 16 random bytes give 32 hex characters; strength 16 yields 16 characters, which as UTF-8
		// fill the 16-byte IV buffer exactly.
		return strength > hexString.toString().length() ? hexString.toString()
				: hexString.toString().substring(0, strength);
	}
	

}
