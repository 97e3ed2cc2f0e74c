/*
 * Turns a fixed 38-byte record into an index ID, a six-digit trade time and six numbers divided by
 * 100, then holds them behind getter and setter pairs. Each parse call returns a new object, and
 * the setters keep values exactly as passed.
 */
package com.mivenix.middleware.model.packet;

import java.util.Arrays;

public class Packet_3003 extends Packet {
	final static String TAG = Packet_3003.class.getName();
	private String indexID;
	private String trad_time;
	private float value_now;
	private float money_now;
	private float value_open;
	private float value_high;
	private float value_low;
	private float value_reference;//參考值

	/**
	 * data[0] and data[1] throw when fewer than 2 bytes arrive. Arrays.copyOfRange throws once a
	 * field's start lies beyond the array, but pads a short slice with zero bytes. With 36 bytes,
	 * the reference value uses two real bytes and two zeros.
	 */
	public static Packet_3003 parse(byte[] data) {
		// Byte 0 becomes the ID's first character. Bytes of 0x80 or above sign-extend when cast,
		// giving a character from U+FF80 upward.
		Packet_3003 p = new Packet_3003();

		// indexID
		// Second byte as an unsigned number padded to three digits: 5 gives "005", 12 gives "012".
		p.setIndexID(Character.toString((char) data[0]) + String.format("%03d", data[1] & 0xFF));
		// Bytes 2 to 9 are a long divided by 1,000,000 and then zero-padded, so 93015000000 gives
		// 93015 and then "093015".
		p.setTrad_time(parseTimeToString(SocketUtil.byteArrayToLong(Arrays.copyOfRange(data, 2, 10)) / 1000000));
		// Casting happens before dividing, so the division is in float and 12345 gives 123.45f.
		p.setValue_now((float) SocketUtil.byteArrayToInt(Arrays.copyOfRange(data, 10, 14)) / 100);
		// Bytes 14 to 21 are read as a long rather than an int, then divided by 100.
		p.setMoney_now((float) SocketUtil.byteArrayToLong(Arrays.copyOfRange(data, 14, 22)) / 100);
		p.setValue_open((float) SocketUtil.byteArrayToInt(Arrays.copyOfRange(data, 22, 26)) / 100);
		p.setValue_high((float) SocketUtil.byteArrayToInt(Arrays.copyOfRange(data, 26, 30)) / 100);
		p.setValue_low((float) SocketUtil.byteArrayToInt(Arrays.copyOfRange(data, 30, 34)) / 100);
		p.setValue_reference((float) SocketUtil.byteArrayToInt(Arrays.copyOfRange(data, 34, 38))/100);// 參考值
		return p;
	}

	public String getIndexID() {
		return indexID;
	}

	public void setIndexID(String indexID) {
		this.indexID = indexID;
	}

	public String getTrad_time() {
		return trad_time;
	}

	public void setTrad_time(String trad_time) {
		this.trad_time = trad_time;
	}

	public float getValue_now() {
		return value_now;
	}

	public void setValue_now(float value_now) {
		this.value_now = value_now;
	}

	public float getMoney_now() {
		return money_now;
	}

	public void setMoney_now(float money_now) {
		this.money_now = money_now;
	}

	public float getValue_open() {
		return value_open;
	}

	public void setValue_open(float value_open) {
		this.value_open = value_open;
	}

	public float getValue_high() {
		return value_high;
	}

	public void setValue_high(float value_high) {
		this.value_high = value_high;
	}

	public float getValue_low() {
		return value_low;
	}

	public void setValue_low(float value_low) {
		this.value_low = value_low;
	}

	public float getValue_reference() {
		return value_reference;
	}

	public void setValue_reference(float value_reference) {
		this.value_reference = value_reference;
	}
}
