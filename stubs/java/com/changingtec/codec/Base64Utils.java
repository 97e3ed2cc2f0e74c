/*
 * Stand-in for the ChangingTec codec library (not served by any registry): Base64 through the JDK.
 */
package com.changingtec.codec;

import java.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
