/*
 * Robolectric tests for GameActivity.setAlarm and the AlarmClockReceiver it schedules, checked
 * through the shadow AlarmManager and NotificationManager and the AlarmPrefs store. Times are
 * given as minutes after midnight relative to the device clock, so each assertion allows a window
 * rather than an exact instant. Firing is simulated by sending the alarm's PendingIntent and
 * idling the main looper. A repeating alarm is expected to notify and reschedule a day later, and
 * a one-off alarm to notify and clear the stored preferences.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * 86,400,000 ms; the tomorrow checks compare trigger gaps against it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /** Minutes after midnight, offset from now. */
    private static int minutesFromNow(int offset) {
        Calendar now = Calendar.getInstance();
        // Adding 1440 before the second modulo keeps negative remainders in range: at 00:00 with
        // offset -1, -1 % 1440 is -1, plus 1440 gives 1439, which is 23:59; at 23:59 with offset
        // 2, 1441 wraps to 1.
        return ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + offset) % 1440 + 1440) % 1440;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Robolectric gives each test a fresh application, so exactly one alarm here means a later
     * setAlarm replaced any earlier one rather than adding to it.
     */
    private ScheduledAlarm onlyAlarm() {
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    @Test
    public void setAlarmStoresPrefsAndSchedulesTheReceiverToday() {
        int minutes = minutesFromNow(2);
        GameActivity.setAlarm(context, "Wake up", "Raid starts", true, minutes);

        // The minute count is split into hour and minute: 605 would be stored as 10 and 5.
        assertEquals(minutes / 60, prefs().getInt("hour", -1));
        assertEquals(minutes % 60, prefs().getInt("minute", -1));
        assertEquals("Wake up", prefs().getString("title", null));
        assertEquals("Raid starts", prefs().getString("message", null));
        assertTrue(prefs().getBoolean("repeat", false));

        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // With a two-minute offset, any gap between zero and three minutes passes, so the exact
        // second the test runs does not matter.
        assertTrue("fires within three minutes: " + ahead, ahead > 0 && ahead < 3 * 60 * 1000L);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(minutes, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // The PendingIntent's saved intent shows which receiver will run and the extras it will
        // get.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmClockReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Wake up", intent.getStringExtra("title"));
        assertEquals("Raid starts", intent.getStringExtra("message"));
        assertTrue(intent.getBooleanExtra("repeat", false));
        assertEquals(R.drawable.ic_launcher, intent.getIntExtra("icon", 0));
    }

    @Test
    public void passedTimeIsTomorrowAndNewAlarmReplacesOld() {
        GameActivity.setAlarm(context, "First", "m", false, minutesFromNow(30));
        // One minute ago has already passed today, so the alarm is expected tomorrow, just under a
        // full day ahead: at 10:00:30, a 09:59 target lies 90 seconds short of DAY.
        GameActivity.setAlarm(context, "Second", "m", false, minutesFromNow(-1));

        ScheduledAlarm alarm = onlyAlarm();
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("fires tomorrow: " + ahead, ahead > DAY - 3 * 60 * 1000L && ahead <= DAY);
        assertEquals("Second", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void firedRepeatingAlarmNotifiesAndIsSetForTheNextDay() throws Exception {
        GameActivity.setAlarm(context, "Daily", "Collect rewards", true, minutesFromNow(-1));
        // Sending the PendingIntent delivers the broadcast as the alarm would; idling the main
        // looper lets the receiver run before the asserts.
        onlyAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("alarm_channel", notification.getChannelId());
        assertEquals("Daily", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect rewards", notification.extras.getString(Notification.EXTRA_TEXT));

        long ahead = onlyAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("set again for tomorrow: " + ahead, ahead > DAY - 3 * 60 * 1000L);
        // The repeating alarm keeps its preferences, unlike the one-off case below.
        assertEquals("Daily", prefs().getString("title", null));
    }

    @Test
    public void firedOneOffAlarmClearsPrefs() throws Exception {
        GameActivity.setAlarm(context, "Once", "Event", false, minutesFromNow(5));
        onlyAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().getAll().isEmpty());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }
}
