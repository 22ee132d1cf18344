/*
 * Schedules a one-shot local notification delaySEC seconds from now through NativePushManager.
 * Targets before 08:00 or after 22:59 are moved to the next 08:00. Calls with delaySEC of zero or
 * less do nothing.
 */
package tms.util;

import android.util.Log;

import com.netease.doctor2.DoctorTheGame;
import com.netease.pushclient.NativePushManager;

public class Notify {
    public static final String LIFE = "life";
    public static final String OFFLINE = "offline";
    public static final int MAX_HOUR = 22;
    public static final int MIN_HOUR = 8;

    public static void notify(String notifyId, String title, String msg, long delaySEC) {
        if (delaySEC > 0) {
            long notifyDelay = delaySEC * 1000;
            long nowTime = TimeUtil.getNowTime();
            String notifyTime = TimeUtil.formatFromLong(nowTime + delaySEC * 1000, TimeUtil.FORMAT1);
            // Characters 11 to 12 of a FORMAT1 string are the hour, HH.
            int hour = Integer.parseInt(notifyTime.substring(11, 13));
            // Example: at 23:30 with 3600 s the target is 00:30 next day, so hour 0 moves it to
            // 08:00 that day. A target at 23:10 has hour 23, so 08:00 of that date plus one day is
            // used.
            if (hour < MIN_HOUR || hour > MAX_HOUR) {
                String notifyDate = notifyTime.substring(0, 10);
                notifyTime = String.format("%s %02d:%02d:%02d", notifyDate, MIN_HOUR, 0, 0);
                long temp = TimeUtil.formatFromStr(notifyTime, TimeUtil.FORMAT1);
                if (hour > MAX_HOUR) {
                    temp += 24 * 3600 * 1000;
                }
                notifyDelay = temp - nowTime;
                Log.i("notify", notifyTime);
            }

            NativePushManager.newAlarm(notifyId, title, msg, "");
            // The delay is passed as whole seconds.
            NativePushManager.setOnceLater(notifyId, (int)(notifyDelay / 1000));
            NativePushManager.startAlarm(notifyId);
        }
    }

    public static void clear() {
        DoctorTheGame._clearNotify();
    }

}
