package com.artifex.mupdflib;

import com.mivenix.sso.util.CryptLib;

/**
 * MD5 雜湊 (小寫 16 進位)
 */
public class MD5 {

    /**
     * The text is hashed exactly as given, with no salt or prefix added.
     */
    public static String MD5Hash(String text) {
        return CryptLib.md5(text);
    }
}
