/*
 * Decodes one binary quote record. parse walks a running offset through the array, copying each
 * fixed-width field, converting it and storing it through a setter. The record holds header
 * characters, a sequence number, stock ID and time, then three one-byte flag fields from which
 * five booleans are derived. After those come eight four-byte ints, grouped into last-trade,
 * best-buy and best-sell Trading_info objects, plus high and low. Prices and quantities stay raw
 * ints with no scaling.
 */
package com.mivenix.middleware.model.packet;

public class Packet_3062 extends Packet {
	static final String TAG = "3062";
	String business_type, packet_type, packet_version;
	int seq_no;
	/**
	 * These flags are set from bits of status_notes. They start false, and parse only ever sets
	 * them to true.
	 */
	boolean isstatusnotes = false, isstatusopen = false, isstatusclose = false;
	/**
	 * These flags are derived in parse from bits 0x40 and 0x80 of limit_notes.
	 */
	boolean isLimitUp = false, isLimitDown = false;

	public boolean isLimitUp() {
		return isLimitUp;
	}

	public void setLimitUp(boolean isLimitUp) {
		this.isLimitUp = isLimitUp;
	}

	public boolean isLimitDown() {
		return isLimitDown;
	}

	public void setLimitDown(boolean isLimitDown) {
		this.isLimitDown = isLimitDown;
	}

	public boolean isstatusnotes() {
		return isstatusnotes;
	}

	public void setIsstatusnotes(boolean isstatusnotes) {
		this.isstatusnotes = isstatusnotes;
	}

	public boolean isstatusopen() {
		return isstatusopen;
	}

	public void setIsstatusopen(boolean isstatusopen) {
		this.isstatusopen = isstatusopen;
	}

	public boolean isstatusclose() {
		return isstatusclose;
	}

	public void setIsstatusclose(boolean isstatusclose) {
		this.isstatusclose = isstatusclose;
	}

	/**
	 * parse fills each of these with its own new Trading_info.
	 */
	Trading_info trading_info;
	int temp;
	Trading_info best_buy;
	Trading_info best_sell;

	public Trading_info getTrading_info() {
		return trading_info;
	}

	public void setTrading_info(Trading_info trading_info) {
		this.trading_info = trading_info;
	}

	public Trading_info getBest_buy() {
		return best_buy;
	}

	public void setBest_buy(Trading_info best_buy) {
		this.best_buy = best_buy;
	}

	public Trading_info getBest_sell() {
		return best_sell;
	}

	public void setBest_sell(Trading_info best_sell) {
		this.best_sell = best_sell;
	}

	/**
	 * High and low keep the raw ints read from the record.
	 */
	int high_price;
	int low_price;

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

	/**
	 * Trims surrounding whitespace, so a padded six-byte ID such as "1234  " is stored as "1234".
	 * A null argument throws NullPointerException.
	 */
	public void setStock_id(String stock_id) {
		this.stock_id = stock_id.trim();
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

	public byte getStatus_notes() {
		return status_notes;
	}

	public void setStatus_notes(byte status_notes) {
		this.status_notes = status_notes;
	}

	public int getTotal_trading_quantity() {
		return total_trading_quantity;
	}

	public void setTotal_trading_quantity(int total_trading_quantity) {
		this.total_trading_quantity = total_trading_quantity;
	}

	public int getHigh_price() {
		return high_price;
	}

	public void setHigh_price(int high_price) {
		this.high_price = high_price;
	}

	public int getLow_price() {
		return low_price;
	}

	public void setLow_price(int low_price) {
		this.low_price = low_price;
	}

	String stock_id, trading_time;
	char base_notes, limit_notes;
	byte status_notes;
	int total_trading_quantity;

	/**
	 * data needs at least 64 bytes, because the low price ends at offset 63. A shorter array makes
	 * data[index] or System.arraycopy throw partway through, so no partial packet is returned.
	 */
	public static Packet_3062 parse(byte[] data) {
		Packet_3062 p = new Packet_3062();
		// 將byte陣列拆解開，前 4 byte 略過
		int index = 4;

		// Offsets 4, 5 and 6 each give one character. Every later block advances index by its own
		// width, so resizing any field shifts all fields after it.
		char business_type = (char) data[index]; // 1 byte
		index += 1;
		char packet_type = (char) data[index]; // 1 byte
		index += 1;
		char packet_version = (char) data[index]; // 1 byte
		index += 1;

		p.setBusiness_type(Character.toString(business_type));// 代表市場
		p.setPacket_type(Character.toString(packet_type));
		p.setPacket_version(Character.toString(packet_version));

		// Offsets 7 to 10 give the sequence number.
		byte[] byt_seq_no = new byte[4]; // 4 byte

		System.arraycopy(data, index, byt_seq_no, 0, byt_seq_no.length);
		int seq_no = SocketUtil.byteArrayToInt(byt_seq_no);
		index += byt_seq_no.length;

		p.setSeq_no(seq_no);

		// Offsets 11 to 16 are decoded with the platform default charset. setStock_id then strips
		// the padding.
		byte[] byt_stock_id = new byte[6]; // 6 byte
		System.arraycopy(data, index, byt_stock_id, 0, byt_stock_id.length);
		String stock_id = new String(byt_stock_id);
		index += byt_stock_id.length;

		p.setStock_id(stock_id);

		// Offsets 17 to 24 hold a long that is divided by 1,000,000 and zero-padded to six digits,
		// so 93015000000 gives "093015".
		byte[] byt_trading_time = new byte[8]; // 8 byte
		System.arraycopy(data, index, byt_trading_time, 0, byt_trading_time.length);
		String trading_time = parseTimeToString(SocketUtil.byteArrayToLong(byt_trading_time) / 1000000);
		index += byt_trading_time.length;

		p.setTrading_time(trading_time);

		// Offsets 25, 26 and 27 hold the base, limit and status flag bytes.
		char base_notes = (char) data[index];
		index += 1;
		p.setBase_notes(base_notes);

		char limit_notes = (char) data[index];
		index += 1;
		p.setLimit_notes(limit_notes);

		byte status_notes = data[index];
		index += 1;
		p.setStatus_notes(status_notes);

		// Each status bit sets its flag independently: 0x04 sets close, 0x08 sets open and 0x80
		// sets notes, so 0x0C sets both close and open.
		if ((p.status_notes & 0x04) == 0x04)
			p.setIsstatusclose(true);
		if ((p.status_notes & 0x08) == 0x08)
			p.setIsstatusopen(true);
		// The limit checks below need exactly one of bits 0x40 and 0x80. 0x80 alone means limit
		// up, 0x40 alone means limit down, and 0xC0 or neither sets no flag. Sign extension keeps
		// these low bits intact.
		if ((p.status_notes & 0x80) == 0x80)
			p.setIsstatusnotes(true);
		// 漲停
		if ((p.limit_notes & 0x40) != 0x40 && (p.limit_notes & 0x80) == 0x80)
			p.setLimitUp(true);
		// 跌停
		if ((p.limit_notes & 0x40) == 0x40 && (p.limit_notes & 0x80) != 0x80)
			p.setLimitDown(true);

		// Offsets 28 to 31 give the total traded quantity.
		byte[] byt_total_trading_quantity = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_total_trading_quantity, 0, byt_total_trading_quantity.length);
		int trading_quantity = SocketUtil.byteArrayToInt(byt_total_trading_quantity);
		index += byt_total_trading_quantity.length;
		p.setTotal_trading_quantity(trading_quantity);

		// trading_info
		Trading_info trading_info = new Trading_info();
		// Offsets 32 to 39 give the last trade's price, then its quantity.
		byte[] byt_trading_price = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_trading_price, 0, byt_trading_price.length);
		int trading_price = SocketUtil.byteArrayToInt(byt_trading_price);
		index += byt_trading_price.length;
		trading_info.setPrice(trading_price);// 4 位元

		byte[] byt_the_quantity_of_trading = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_the_quantity_of_trading, 0, byt_the_quantity_of_trading.length);
		int the_quantity_of_trading = SocketUtil.byteArrayToInt(byt_the_quantity_of_trading);
		index += byt_the_quantity_of_trading.length;
		trading_info.setQuantity(the_quantity_of_trading);// 4 位元
		
		p.setTrading_info(trading_info);

		// challenge_buy_order 揭示挑戰買單
		Trading_info best_buy = new Trading_info();
		// Offsets 40 to 47 give the best buy price and quantity.
		byte[] byt_best_buy_price = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_best_buy_price, 0, byt_best_buy_price.length);
		int best_buy_price = SocketUtil.byteArrayToInt(byt_best_buy_price);
		index += byt_best_buy_price.length;
		best_buy.setPrice(best_buy_price);// 4 位元

		byte[] byt_best_buy_quantity = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_best_buy_quantity, 0, byt_best_buy_quantity.length);
		int best_buy_quantity = SocketUtil.byteArrayToInt(byt_best_buy_quantity);
		index += byt_best_buy_quantity.length;
		best_buy.setQuantity(best_buy_quantity);// 4 位元

		p.setBest_buy(best_buy);

		// challenge_sell_order 揭示挑戰賣單
		Trading_info best_sell = new Trading_info();
		// Offsets 48 to 55 give the best sell price and quantity.
		byte[] byt_best_sell_price = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_best_sell_price, 0, byt_best_sell_price.length);
		int best_sell_price = SocketUtil.byteArrayToInt(byt_best_sell_price);
		index += byt_best_sell_price.length;
		best_sell.setPrice(best_sell_price);// 4 位元

		byte[] byt_best_sell_quantity = new byte[4]; // 4 byte
		System.arraycopy(data, index, byt_best_sell_quantity, 0, byt_best_sell_quantity.length);
		int best_sell_quantity = SocketUtil.byteArrayToInt(byt_best_sell_quantity);
		index += byt_best_sell_quantity.length;
		best_sell.setQuantity(best_sell_quantity);// 4 位元

		p.setBest_sell(best_sell);

		// Offsets 56 to 59 give the high price.
		byte[] byt_high_price = new byte[4]; // 4 byte //高
		System.arraycopy(data, index, byt_high_price, 0, byt_high_price.length);
		int high_price = SocketUtil.byteArrayToInt(byt_high_price);
		index += byt_high_price.length;

		p.setHigh_price(high_price);

		// Offsets 60 to 63 give the low price. index is not advanced afterwards because nothing
		// further is read.
		byte[] byt_low_price = new byte[4]; // 4 byte //低
		System.arraycopy(data, index, byt_low_price, 0, byt_low_price.length);
		int low_price = SocketUtil.byteArrayToInt(byt_low_price);
		p.setLow_price(low_price);

		return p;
	}

}
