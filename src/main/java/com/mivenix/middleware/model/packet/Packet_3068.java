/*
 * Decodes one 112-byte binary record into a stock trade snapshot. It holds header codes, a
 * sequence number, a stock id, a trading time, three note characters, a total quantity and a
 * ten-row price and quantity table. The static parse method reads every field from a fixed byte
 * offset and stores it through the setters. Multi-byte numbers go through SocketUtil, and the
 * 8-byte time goes through parseTimeToString. Packet_621 passes in the 112-byte slice that this
 * layout fills exactly.
 */
package com.mivenix.middleware.model.packet;

public class Packet_3068 extends Packet {

    static final String TAG = "3068";

    String packet_type;
    String business_type;
    String packet_version;
    int seq_no;
    String stock_id;
    String trading_time;
    char base_notes;
    char limit_notes;
    char status_notes;
    int total_trading_quantity;
    /**
     * Starts as ten null slots; parse replaces the whole array with ten filled entries, while
     * setTrading_info stores whatever array it is given.
     */
    Trading_info[] trading_info = new Trading_info[10];

    int temp;

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getPacket_type() {
        return packet_type;
    }

    public void setPacket_type(String packet_type) {
        this.packet_type = packet_type;
    }

    public String getPacket_version() {
        return packet_version;
    }

    public void setPacket_version(String packet_version) {
        this.packet_version = packet_version;
    }

    public int getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(int seq_no) {
        this.seq_no = seq_no;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getTrading_time() {
        return trading_time;
    }

    public void setTrading_time(String trading_time) {
        this.trading_time = trading_time;
    }

    public char getBase_notes() {
        return base_notes;
    }

    public void setBase_notes(char base_notes) {
        this.base_notes = base_notes;
    }

    public char getLimit_notes() {
        return limit_notes;
    }

    public void setLimit_notes(char limit_notes) {
        this.limit_notes = limit_notes;
    }

    public char getStatus_notes() {
        return status_notes;
    }

    public void setStatus_notes(char status_notes) {
        this.status_notes = status_notes;
    }

    public int getTotal_trading_quantity() {
        return total_trading_quantity;
    }

    public void setTotal_trading_quantity(int total_trading_quantity) {
        this.total_trading_quantity = total_trading_quantity;
    }

    public Trading_info[] getTrading_info() {
        return trading_info;
    }

    public void setTrading_info(Trading_info[] trading_info) {
        this.trading_info = trading_info;
    }


    /**
     * Needs at least 112 bytes, or an index past the end throws ArrayIndexOutOfBoundsException;
     * bytes 0 to 3 are never read, and fields start at offset 4.
     */
    public static Packet_3068 parse(byte[] byteArr) {

        Packet_3068 packet = new Packet_3068();

        //System.arraycopy(Object src , int srcPos , Object dest , int destPos , int length)
        //src:資料來源
        //srcPos:開始來源
        //dest:目的地
        //destPos:開始目的
        //length:複製長度
        packet.setBusiness_type(Character.toString((char) byteArr[4]));
        packet.setPacket_type(Character.toString((char) byteArr[5]));
        packet.setPacket_version(Character.toString((char) byteArr[6]));

        // int 複製
        byte[] seq_no = new byte[4];
        // The sequence number sits at offsets 7 to 10, right after the three single-byte header
        // fields at 4, 5 and 6.
        System.arraycopy(byteArr , 7 , seq_no , 0 , seq_no.length);
        packet.setSeq_no(SocketUtil.byteArrayToInt(seq_no));


        // String 複製
        byte[] stock_id = new byte[6];
        System.arraycopy(byteArr , 11 , stock_id , 0 , stock_id.length);
        // Decodes all six raw bytes with the platform default charset, with no trimming, so any
        // padding bytes stay in the id.
        packet.setStock_id(new String(stock_id));


        // Long 複製
        byte[] time = new byte[8];
        System.arraycopy(byteArr , 17 , time , 0 , time.length);
        // Long integer division drops the last six decimal digits before formatting; for example,
        // a raw value of 123456789012 becomes 123456.
        packet.setTrading_time(parseTimeToString(SocketUtil.byteArrayToLong(time)/1000000));

        //char 複製
        packet.setBase_notes((char)byteArr[25]);
        packet.setLimit_notes((char)byteArr[26]);
        packet.setStatus_notes((char)byteArr[27]);

        // int 複製
        byte[] total_trading_quantity = new byte[4];
        // The total quantity occupies offsets 28 to 31, so the trading table can begin directly at
        // 32.
        System.arraycopy(byteArr , 28 , total_trading_quantity , 0 , total_trading_quantity.length);
        packet.setTotal_trading_quantity(SocketUtil.byteArrayToInt(total_trading_quantity));


        // struct Trading_info[] 複製 (each entry: 4-byte price + 4-byte quantity)
        Trading_info info_arr[] = new Trading_info[10];
        // Entries are packed 8 bytes apart from offset 32, so ten of them end at 32+80=112, the
        // block size.
        for(int i = 0; i < info_arr.length; i++) {
            info_arr[i] = new Trading_info();

            byte[] price = new byte[4];
            // The price of entry i starts at 32+8i; for example, entry 9 reads offsets 104 to 107.
            System.arraycopy(byteArr , 32+(i*8) , price , 0 , price.length);
            info_arr[i].setPrice(SocketUtil.byteArrayToInt(price));

            byte[] quantity = new byte[4];
            // The quantity follows its price by 4 bytes at 36+8i; for entry 9 that is offsets 108
            // to 111, the last bytes of the block.
            System.arraycopy(byteArr , 32+(4+i*8) , quantity , 0 , quantity.length);
            info_arr[i].setQuantity(SocketUtil.byteArrayToInt(quantity));
        }
        packet.setTrading_info(info_arr);

        return packet;
    }

}
