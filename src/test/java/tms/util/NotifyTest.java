/*
 * Checks when Notify schedules its alarms, read from Robolectric's AlarmManager shadow. dueMinutes
 * shifts the default time zone so the local time is half past a chosen hour, then measures the
 * delay. Notices that would fall at night are moved to eight o'clock, while daytime ones keep
 * their delay.
 */
package tms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.netease.doctor2.DoctorTheGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	/**
	 * dueMinutes changes the default zone, so the original is kept and put back after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private ShadowAlarmManager alarms;

	@Before
	public void startGame() {
		DoctorTheGame game = Robolectric.buildActivity(DoctorTheGame.class).setup().get();
		alarms = shadowOf((AlarmManager) game.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local time now hour:30, notifies delaySec later and gives the alarm's delay in minutes. */
	private long dueMinutes(int hour, long delaySec) {
		long now = System.currentTimeMillis();
		// The offset makes now plus offset equal hour:30 modulo a day, and floorMod keeps it in 0
		// to 24 hours.
		long offset = Math.floorMod(hour * 3600000L + 1800000 - now, 86400000L);
		// Offsets above 12 hours wrap to negative, so 20 hours becomes -4, keeping the zone within
		// half a day either side.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000 ? offset - 86400000 : offset), "T"));
		Notify.notify(Notify.LIFE, "title", "text", delaySec);
		return Math.round((alarms.peekNextScheduledAlarm().getTriggerAtMs() - now) / 60000.0);
	}

	@Test
	public void daytimeNoticeKeepsItsDelayAndClearCancelsIt() {
		assertEquals(60, dueMinutes(10, 3600));
		Notify.clear();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void nightNoticesMoveToEightAndNoDelayMeansNone() {
		// 5:30 plus 10 minutes falls at night, so the alarm moves to 8:00, 150 minutes on. 22:30
		// plus an hour moves to the next 8:00, 570 minutes on.
		assertEquals(150, dueMinutes(5, 600));
		assertEquals(570, dueMinutes(22, 3600));
		Notify.clear();
		// A zero delay schedules no alarm.
		Notify.notify(Notify.OFFLINE, "title", "text", 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
