/*
 * Instance methods that pass text through AESUtil.selfEncode and selfDecode with one fixed socket
 * key, so both directions always use the same key.
 */
package com.mivenix.middleware.utils;

/**
 * APS 封包本文加解密 (壓縮方式 "3" 與 "1")，金鑰為 AESUtil.KEY_MIVENIX_SOCKET
 */
public class CryptUtil {

    public String encrypt(String text) {
        return AESUtil.selfEncode(AESUtil.KEY_MIVENIX_SOCKET, text);
    }

    public String decrypt(String text) {
        return AESUtil.selfDecode(AESUtil.KEY_MIVENIX_SOCKET, text);
    }
}
