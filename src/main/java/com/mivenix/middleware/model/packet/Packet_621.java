/*
 * Splits one 192-byte message into three consecutive fixed-size blocks and hands each block to its
 * own parser. The blocks are a 64-byte Packet_3062, a 112-byte Packet_3068 and a 16-byte
 * Stock_Info, and the three parsed objects are kept as fields.
 */
package com.mivenix.middleware.model.packet;

public class Packet_621 extends Packet{

    static final String TAG = "Packet_621";

    Packet_3062 packet_3062;
    Packet_3068 packet_3068;
    Stock_Info  stock_info;

    public Packet_3062 getPacket_3062() {
        return packet_3062;
    }

    public void setPacket_3062(Packet_3062 packet_3062) {
        this.packet_3062 = packet_3062;
    }

    public Packet_3068 getPacket_3068() {
        return packet_3068;
    }

    public void setPacket_3068(Packet_3068 packet_3068) {
        this.packet_3068 = packet_3068;
    }

    public Stock_Info getStock_info() {
        return stock_info;
    }

    public void setStock_info(Stock_Info stock_info) {
        this.stock_info = stock_info;
    }

    public static Packet_621 parse (byte[] byteArr) {

        Packet_621 packet = new Packet_621();

        // struct Packet_3062 複製
        byte[] packet_3062 = new byte[64];
        // Each slice is copied into a fresh array starting at index 0, so every sub-parser reads
        // offsets relative to its own block.
        System.arraycopy(byteArr , 0 , packet_3062 , 0 , packet_3062.length);
        packet.setPacket_3062(Packet_3062.parse(packet_3062));

        // struct Packet_3068 複製
        byte[] packet_3068 = new byte[112];
        // This block starts right after the 64-byte block, and its 112-byte length matches the
        // highest offset Packet_3068.parse reads.
        System.arraycopy(byteArr , 64 , packet_3068 , 0 , packet_3068.length);
        packet.setPacket_3068(Packet_3068.parse(packet_3068));

        // struct Stock_info 複製
        byte[] stock_info = new byte[16];
        // The offset is 64+112=176, and 16 bytes end at 192, the minimum input length; shorter
        // input makes arraycopy throw.
        System.arraycopy(byteArr , 176 , stock_info , 0 , stock_info.length);
        packet.setStock_info(Stock_Info.parse(stock_info));

        return packet;
    }
}
