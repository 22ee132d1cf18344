/*
 * Formats times for display with one shared US formatter (short date, long time) and packs a
 * timestamp's calendar fields into decimal ints called hour and day marks, in the default time
 * zone. Each mark has an overload that uses the current time. Plain marks use month and day of
 * month, while short marks use day of year.
 */
package tms.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {

    private DateHelper() {
    }

    /**
     * One formatter instance is shared by all calls.
     */
    private static final DateFormat DF = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.US);

    public static String getHumanReadableTime(long time) {
        return DF.format(new Date(time));
    }

    public static String getHumanReadableNow() {
        return getHumanReadableTime(System.currentTimeMillis());
    }

    /**
     * 获取小时标识:YYYYMMDDHH
     *
     * @return
     */
    public static int getHourMark() {
        return getHourMark(System.currentTimeMillis());
    }

    /**
     * 获取小时标识:YYYYMMDDHH
     *
     * @param timestamp
     * @return
     */
    public static int getHourMark(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);

        // Calendar.MONTH is zero-based, hence the +1. Example: 2024-03-05 at hour 14 gives
        // 2024000000 + 30000 + 500 + 14 = 2024030514, which fits in an int.
        int result = c.get(Calendar.YEAR) * 1000000;
        result += (c.get(Calendar.MONTH) + 1) * 10000;
        result += c.get(Calendar.DAY_OF_MONTH) * 100;
        result += c.get(Calendar.HOUR_OF_DAY);
        return result;
    }

    /**
     * 获取小时标识:YYYYDDDHH<br/>
     * 保证返回值今年之内有效
     *
     * @return
     */
    public static int getShortHourMark() {
        return getShortHourMark(System.currentTimeMillis());
    }

    /**
     * 获取小时标识:YYYYDDDHH<br/>
     * 保证返回值今年之内时间有效
     *
     * @param timestamp
     * @return
     */
    public static int getShortHourMark(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);

        // YEAR*100000 + DAY*100 + HOUR. For example, day 65 at hour 14 in 2024 gives 202406514.
        int result = c.get(Calendar.YEAR) * 100000;
        // DAY_OF_YEAR runs 1 to 366 and needs three digits, which is why the year is scaled by
        // 100000 and not 1000000.
        result += c.get(Calendar.DAY_OF_YEAR) * 100;
        result += c.get(Calendar.HOUR_OF_DAY);
        return result;
    }

    /**
     * 获取日期标识:YYYYMMDD
     *
     * @return
     */
    public static int getDayMark() {
        return getDayMark(System.currentTimeMillis());
    }

    /**
     * 获取日期标识:YYYYMMDD
     *
     * @param timestamp
     * @return
     */
    public static int getDayMark(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);

        // Example: 2024-03-05 gives 20240000 + 300 + 5 = 20240305.
        int result = c.get(Calendar.YEAR) * 10000;
        result += (c.get(Calendar.MONTH) + 1) * 100;
        result += c.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * 获取日期标识:YYYYDDD
     *
     * @return
     */
    public static int getShortDayMark() {
        return getShortDayMark(System.currentTimeMillis());
    }

    /**
     * 获取日期标识:YYYYDDD
     *
     * @param timestamp
     * @return
     */
    public static int getShortDayMark(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);

        // The day of year fills three digits. Example: day 65 of 2024 gives 2024065.
        int result = c.get(Calendar.YEAR) * 1000;
        result += c.get(Calendar.DAY_OF_YEAR);
        return result;
    }
}
