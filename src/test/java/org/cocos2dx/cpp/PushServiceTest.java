/*
 * Tests PushService by steering the default time zone and the Cocos2dxPrefsFile preferences, then
 * reading the notification posted with id 1. One test starts the service and idles the main
 * looper, expecting no reminder at 19:00 and one at 20:00 that opens AppActivity when tapped. The
 * other calls sendNotificatMessage directly and maps days since first open to message texts,
 * covering missing names, a date in the year before and absent keys. The default zone is restored
 * after each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelroria.android_workwithme.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	/**
	 * JUnit builds a new instance for each test, so this holds the zone from before that test's
	 * clockReads calls.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	/** Sets a default zone in which the clock now reads hour:00:00, for the next second. */
	private static void clockReads(int hour) {
		long now = Calendar.getInstance().getTimeInMillis();
		// The offset makes now plus offset equal hour:00:00 modulo a day. For example, at 05:30
		// UTC with hour 20 the offset is 14.5 h.
		long offset = Math.floorMod(hour * 3600000L - now, 86400000L);
		// Offsets of 12 h or more are moved back a day to stay within ±12 h, so 14.5 h becomes
		// -9.5 h, and 05:30 minus 9:30 reads 20:00.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 43200000L ? offset - 86400000L : offset), "test"));
	}

	/** Stores a first-open date the given days before today, in the code's own day arithmetic. */
	private SharedPreferences.Editor firstOpenDaysAgo(int days) {
		Calendar c = Calendar.getInstance();
		// clear() takes effect first on commit, so old names and dates go. The day is not wrapped
		// into the prior month, so early in a month it can be zero or negative.
		return prefs().clear()
				.putInt("firstOpenTime_year", c.get(Calendar.YEAR))
				.putInt("firstOpenTime_mon", c.get(Calendar.MONTH))
				.putInt("firstOpenTime_day", c.get(Calendar.DAY_OF_MONTH) - days);
	}

	private SharedPreferences.Editor prefs() {
		return app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
	}

	private String text() {
		// Returns the text of the notification posted with id 1, the only id these tests read.
		return shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void startedServicePostsTheReminderAtEightOnly() {
		clockReads(20);
		firstOpenDaysAgo(3).putString("firstname", "Ann").putString("lastname", "Lee").commit();
		Intent sent = new Intent(app, PushService.class);
		Robolectric.buildService(PushService.class, sent).create().startCommand(0, 1);

		clockReads(19);
		// The pending work runs for one second at 19:00, and no reminder is posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(nm).getNotification(1));

		clockReads(20);
		// The reminder appears only once the zone reads 20:00, so the hour is checked in looper
		// work after the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Hearing from Ann Lee ! Go and check it~", text());
		assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
		assertNotNull(n.getLargeIcon());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// getSavedIntent exposes the intent wrapped in the tap PendingIntent.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void textFollowsDaysSinceFirstOpenAndNames() {
		// The service is only created, not started, so each text below comes from the direct call.
		PushService service = Robolectric.buildService(PushService.class).create().get();
		String[][] cases = {
				{"2", "Where are you? I’m looking forward to meet you again!"},
				{"4", "Hearing from Ann Lee ! Go and check it~"},
				{"6", "Do you remember the promises we've made together？"},
				{"14", "Ann Lee is waiting to give you a surprise ~"},
				{"15", "I can’t forget the good things we’ve been through , let’s make more sweet memories!"},
		};
		// Each case rewrites the date and names from a cleared store, so cases do not leak into
		// one another.
		for (String[] c : cases) {
			firstOpenDaysAgo(Integer.parseInt(c[0])).putString("firstname", "Ann").putString("lastname", "Lee").commit();
			service.sendNotificatMessage();
			assertEquals(c[0], c[1], text());
		}

		// With no name keys, the names come out empty, leaving the two leading spaces. A gap of 7
		// gives the same line as 14.
		firstOpenDaysAgo(7).commit();
		service.sendNotificatMessage();
		assertEquals("  is waiting to give you a surprise ~", text());

		// First opened in a later month of the year before, late in that month: 360 - 330 - 28 = 2.
		Calendar now = Calendar.getInstance();
		// The month goes past 11 and the day past a month's length, which the arithmetic still
		// accepts.
		prefs().putInt("firstOpenTime_year", now.get(Calendar.YEAR) - 1)
				.putInt("firstOpenTime_mon", now.get(Calendar.MONTH) + 11)
				.putInt("firstOpenTime_day", now.get(Calendar.DAY_OF_MONTH) + 28).commit();
		service.sendNotificatMessage();
		assertEquals(cases[0][1], text());

		// No first-open keys: the 2016/1/1 defaults put the gap past 15 days.
		prefs().clear().commit();
		service.sendNotificatMessage();
		assertEquals(cases[4][1], text());
	}
}
