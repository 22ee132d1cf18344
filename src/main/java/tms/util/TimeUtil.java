/*
 * Converts between epoch milliseconds and strings in the listed patterns, and builds epoch times
 * from calendar fields. Each call creates its own SimpleDateFormat, using the default time zone
 * and locale.
 */
package tms.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT2 = "MM/dd/yyyy HH:mm:ss";
    public static final String FORMAT3 = "MM/dd/yyyy";
    public static final String FORMAT4 = "yyyy-MM-dd";
    public static final String FORMAT5 = "yyyyMMddHHmmss";
    public static final String FORMAT6 = "HH:mm:ss";
    public static final String FORMAT7 = "yyyy-MM-dd HH:mm";


    public static long getNowTime() {
        return new Date().getTime();
    }

    public static String getNowTime(String format) {
        return formatFromLong(getNowTime(), format);
    }

    public static String formatFromLong(long date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    public static long formatFromStr(String date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        // Returns -1 when parsing fails, which is also the value for one millisecond before the
        // epoch.
        long longDate = -1;
        try {
            longDate = df.parse(date).getTime();
        } catch (Exception e) {
        }
        return longDate;
    }

    /**
     * Compares yyyy-MM-dd strings, so "today" is the calendar day in the default time zone.
     */
    public static boolean isToday(long date) {
        Date today = new Date();
        String todayStr = formatFromLong(today.getTime(), FORMAT4);
        return todayStr.equals(formatFromLong(date, FORMAT4));
    }

    /**
     * field is a Calendar constant such as Calendar.HOUR_OF_DAY, read for the current time.
     */
    public static int getField(int field) {
        Calendar c = Calendar.getInstance();
        return c.get(field);
    }

    public static long getTime(int year, int month, int date, int hourOfDay, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // Any argument of -1 keeps the current value, and month is zero-based. Milliseconds are
        // not set, so they keep the current value. Example: getTime(-1, -1, -1, 8, 0, 0) gives
        // today at 08:00:00 plus the current millisecond.
        c.set(year == -1 ? c.get(Calendar.YEAR) : year, month == -1 ? c.get(Calendar.MONTH) : month, date == -1 ? c.get(Calendar.DAY_OF_MONTH) : date, hourOfDay == -1 ? c.get(Calendar.HOUR_OF_DAY) : hourOfDay, minute == -1 ? c.get(Calendar.MINUTE) : minute, second == -1 ? c.get(Calendar.SECOND) : second);
        return c.getTime().getTime();
    }

}
