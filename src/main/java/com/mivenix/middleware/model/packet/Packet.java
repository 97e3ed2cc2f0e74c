/*
 * Base packet type whose helper zero-pads a time to six digits.
 */
package com.mivenix.middleware.model.packet;

public class Packet {

	public static String parseTimeToString(long time) {
		return String.format("%06d", time);

	}

}
