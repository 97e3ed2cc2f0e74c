/*
 * Formats and compares timestamps: getNow produces the compact stamp that isTimeout later parses,
 * and isExpired compares the current time with the result of getExpiredDate. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads. Input that cannot be parsed
 * counts as timed out or expired.
 */
package com.mivenix.sso.util;

import com.mivenix.sso.SSOApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * SSO 的時間戳記：cookie 與廣播請求的逾時，以及版本到期日
 */
public class DateUtil {

    private static final String FORMAT_NOW = "yyyyMMddHHmmss";
    private static final String FORMAT_DATE = "yyyy/MM/dd HH:mm:ss";

    /**
     * 現在時間 yyyyMMddHHmmss (不含逗號，cookie 以逗號分隔)
     */
    public static String getNow() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat(FORMAT_NOW, Locale.US).format(new Date());
    }

    /**
     * 時間戳記距今超過 SSOApplication.COOKIT_TIMEOUT 分鐘，或無法解析時為逾時
     */
    public static boolean isTimeout(String timestamp) {
        try {
            Date time = new SimpleDateFormat(FORMAT_NOW, Locale.US).parse(timestamp);
            // Math.abs makes a stamp too far in the future time out as well; if the limit were 30
            // minutes, a stamp 31 minutes old gives true.
            return Math.abs(new Date().getTime() - time.getTime()) > SSOApplication.COOKIT_TIMEOUT * 60 * 1000L;
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    /**
     * date (yyyy/MM/dd HH:mm:ss) 加 month 個月已過
     */
    public static boolean isExpired(String date, int month) {
        try {
            // Uses strict after, so at the exact expiry instant the date is not yet expired.
            return new Date().after(new SimpleDateFormat(FORMAT_DATE, Locale.US).parse(getExpiredDate(date, month)));
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * date (yyyy/MM/dd HH:mm:ss) 加 month 個月
     */
    public static String getExpiredDate(String date, int month) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE, Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Calendar clamps the day to the end of the target month, so the 31st plus one month,
            // landing in a 30-day month, gives the 30th.
            calendar.add(Calendar.MONTH, month);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            // Unparsable input comes back unchanged; isExpired then fails to parse it again and
            // reports it as expired.
            return date;
        }
    }
}
