/*
 * Decodes a 16-byte block into a stock id, two prices, a stop reason character and a timestamp.
 * Each field is read from a fixed offset: six id bytes, two 4-byte integers decoded by SocketUtil,
 * then one byte each for the stop reason and the timestamp. Packet_621 slices exactly these 16
 * bytes from offset 176 of its input.
 */
package com.mivenix.middleware.model.packet;

public class Stock_Info extends Packet {

    static final String TAG = "Stock_Info";

    String  stock_id;

    int     opening_price;
    int     reference_price;
    char    stop_reason;
    /**
     * It is filled from one signed byte at offset 15, so parsed values range only from -128 to
     * 127.
     */
    int     timestamp;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public char getStop_reason() {
        return stop_reason;
    }

    public void setStop_reason(char stop_reason) {
        this.stop_reason = stop_reason;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public int getOpening_price() {
        return opening_price;
    }

    public void setOpening_price(int opening_price) {
        this.opening_price = opening_price;
    }

    public int getReference_price() {
        return reference_price;
    }

    public void setReference_price(int reference_price) {
        this.reference_price = reference_price;
    }

    public static Stock_Info parse(byte[] byteArr) {

        Stock_Info stockInfo = new Stock_Info();

        // String 複製
        byte[] stock_id = new byte[6];
        System.arraycopy(byteArr , 0 , stock_id , 0 , stock_id.length);
        // Decodes all six id bytes with the default charset, padding included, with no trimming.
        stockInfo.setStock_id(new String(stock_id));

        // int 複製
        byte[] opening_price = new byte[4];
        System.arraycopy(byteArr , 6 , opening_price , 0 , opening_price.length);
        // The opening price is at offsets 6 to 9 and the reference price follows at 10 to 13; each
        // is four bytes converted by SocketUtil.byteArrayToInt.
        stockInfo.setOpening_price(SocketUtil.byteArrayToInt(opening_price));

        // int 複製
        byte[] reference_price = new byte[4];
        System.arraycopy(byteArr , 10 , reference_price , 0 , reference_price.length);
        stockInfo.setReference_price(SocketUtil.byteArrayToInt(reference_price));

        // char 複製
        stockInfo.setStop_reason((char)byteArr[14]);

        // time 複製
        stockInfo.setTimestamp(byteArr[15]);

        return stockInfo;
    }
}
