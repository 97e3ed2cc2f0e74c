/*
 * Reads two single-byte codes from a short message and keeps each as a one-character string, a
 * market type and a status.
 */
package com.mivenix.middleware.model.packet;

public class Packet_9000 extends Packet {

    static final String TAG = Packet_9000.class.getName();

    /**
     * The empty-string defaults keep the getters from returning null on an instance that parse has
     * not filled.
     */
    String MarketType = "";
    String Status     = "";

    public String getMarketType() {
        return MarketType;
    }

    public void setMarketType(String marketType) {
        MarketType = marketType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public static Packet_9000 parse(byte[] byteArr) {

        Packet_9000 packet = new Packet_9000();

        packet.setMarketType(Character.toString((char)byteArr[0]));
        // Bytes 1 to 4 are skipped, so the input must hold at least 6 bytes.
        packet.setStatus(Character.toString((char)byteArr[5]));

        return packet;
    }

}
