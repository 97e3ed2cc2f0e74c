/*
 * Static helpers that turn little-endian byte arrays into numbers and back for push packets, plus
 * right-padding of strings to a fixed width.
 */
package com.mivenix.middleware.model.packet;

/**
 * 推播封包的位元組轉換，數值皆為 little-endian (低位元組在前)，與 PushClient 寫出的 cmd 及長度相同
 */
public class SocketUtil {

    public static int byteArrayToShort(byte[] b) {
        // Reads only b[0] and b[1]; masking each byte with 0xFF stops sign extension, so the bytes
        // 0x34, 0x12 give 0x1234 and the result is never negative.
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
    }

    public static int byteArrayToInt(byte[] b) {
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    public static long byteArrayToLong(byte[] b) {
        long value = 0;
        // Walks from the last byte down, so b[7] ends in the top eight bits; the array needs at
        // least eight bytes.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * 右補空白到 n 個字元
     */
    public static String paddingRight(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        // A string that already has n or more characters comes back uncut, and null counts as
        // empty.
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
