/*
 * Static helpers that gzip-compress and decompress byte arrays, format the current local time as a
 * compact timestamp string, and build a JSON address object with a fixed set of eleven keys. The
 * methods share no state. The compress and decompress helpers log I/O failures instead of throwing
 * them.
 */
package com.mivenix.middleware.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	/**
	 * On an IOException the stack trace is printed, and whatever bytes were already written to the
	 * buffer are returned.
	 */
	public static byte[] writeCompressObject(byte[] data) {
 	   ByteArrayOutputStream bos = new ByteArrayOutputStream();
 	   try {
 	       GZIPOutputStream zos = new GZIPOutputStream(bos);
 	       zos.write(data);
 	       // Closing the gzip stream writes the trailer. It must happen before toByteArray, or the
 	       // output is truncated.
 	       zos.close();
 	   } catch (IOException e) {
 		   e.printStackTrace();
	   }
 	   return bos.toByteArray();
    }

    /**
     * Reads the decompressed stream in 5 KB chunks until it reaches end of stream. Input that is
     * not valid gzip raises an IOException, and null is returned.
     */
    public static byte[] readCompressObject(byte[] data) {
			byte[] returndata = null;
 	   try {
 	       ByteArrayInputStream bis = new ByteArrayInputStream(data);
 	       GZIPInputStream zis = new GZIPInputStream(bis);
 	       ByteArrayOutputStream baos = new ByteArrayOutputStream();
		   byte[] buffer = new byte[1024*5];
		   int len = 0;
		   while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
		      baos.write(buffer, 0, len);
		  }
		  returndata = baos.toByteArray();
 	       bis.close();
 	       zis.close();
 	   } catch (IOException e) {
 		   e.printStackTrace();
	   }
 	   return returndata;
    }
	
	public static String getNowTime() {
		final Calendar c = Calendar.getInstance();
		String year = Integer.toString(c.get(Calendar.YEAR));
		String month = Integer.toString(c.get(Calendar.MONTH) + 1);
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		String hour = Integer.toString(c.get(Calendar.HOUR_OF_DAY));
		String min = Integer.toString(c.get(Calendar.MINUTE));
		String sec = Integer.toString(c.get(Calendar.SECOND));
		String msc = Integer.toString(c.get(Calendar.MILLISECOND));
		// Month, day, hour, minute and second are each left-padded to two digits, so 7 becomes
		// "07".
		if (month.length() == 1)
			month = "0" + month;
		if (day.length() == 1)
			day = "0" + day;
		if (hour.length() == 1)
			hour = "0" + hour;
		if (min.length() == 1)
			min = "0" + min;
		if (sec.length() == 1)
			sec = "0" + sec;
		if (hour.length() != 3) {
			while(msc.length() < 3) 
				msc = "0" + msc;
		}
		// The result has the shape yyyyMMdd HH:mm:ss.SSS, with the date parts run together and
		// milliseconds padded to three digits (5 becomes "005").
		return (year + month + day + " " + hour + ":" + min + ":" + sec + "." + msc);
	}
	
	/**
	 * A null or empty map is replaced by eleven empty-string entries. An empty map passed in is
	 * filled in place.
	 */
	public static JSONObject getJsonAddress(Map<String, String> data) {
		JSONObject result = new JSONObject();
		if (data == null) 
			data = new HashMap<String, String>();
		if (data.size() == 0) {
			data.put("City", "");
			data.put("Region", "");
			data.put("Li", "");
			data.put("Zan", "");
			data.put("Lin", "");
			data.put("Road", "");
			data.put("Lane", "");
			data.put("No", "");
			data.put("Num", "");
			data.put("F", "");
			data.put("Ext", "");
		}
		
		try {
			// Keys missing from a non-empty map give null. Android's JSONObject.put removes the
			// mapping for a null value, so those keys are absent from the result.
			result.put("City", data.get("City"));
			result.put("Region", data.get("Region"));
			result.put("Li", data.get("Li"));
			result.put("Zan", data.get("Zan"));
			result.put("Lin", data.get("Lin"));
			result.put("Road", data.get("Road"));
			result.put("Lane", data.get("Lane"));
			result.put("No", data.get("No"));
			result.put("Num", data.get("Num"));
			result.put("F", data.get("F"));
			result.put("Ext", data.get("Ext"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
