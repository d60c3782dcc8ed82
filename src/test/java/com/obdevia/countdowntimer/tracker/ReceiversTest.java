/*
 * Drives the app's daily reminders and event alarms through Robolectric and checks which alarms
 * the shadow AlarmManager holds afterwards. Each test pins the local hour with localHourNow, then
 * starts MainActivity, fires a scheduled alarm or sends a system broadcast. It reads the results
 * through the Host helpers alarm, armed and alarms. clearAlarms runs before every fire or
 * broadcast, so an armed check sees only what that receiver just scheduled. The two daily
 * reminders are told apart by the second argument 111 or 112, which the tests name midnight and
 * morning.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.DAY;
import static com.obdevia.countdowntimer.tracker.Host.addEvent;
import static com.obdevia.countdowntimer.tracker.Host.alarm;
import static com.obdevia.countdowntimer.tracker.Host.alarms;
import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.armed;
import static com.obdevia.countdowntimer.tracker.Host.fire;
import static com.obdevia.countdowntimer.tracker.Host.idle;
import static com.obdevia.countdowntimer.tracker.Host.localHourNow;
import static com.obdevia.countdowntimer.tracker.Host.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.receiver.AlarmReceiver;
import com.obdevia.countdowntimer.tracker.receiver.DailyAlarmReceiver;
import com.obdevia.countdowntimer.tracker.utils.AppPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.TimeZone;

/**
 * The daily reminders and the re-arming broadcasts, reached through the alarms
 * and broadcasts that Android sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @After
    public void resetTimeZone() {
        // Passing null makes TimeZone fall back to the system default on next use, so a zone a
        // test left behind does not leak into the next test in the same JVM.
        TimeZone.setDefault(null);
    }

    @Test
    public void firstLaunchArmsBothDailyRemindersAndTheyFollowEachOther() throws Exception {
        localHourNow(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppPref.isFirstLaunch(app()));
        ScheduledAlarm midnight = alarm(DailyAlarmReceiver.class, 111);
        ScheduledAlarm morning = alarm(DailyAlarmReceiver.class, 112);
        assertTrue(midnight != null && morning != null);

        // The clock is moved to hour 0 and the alarms are cleared before firing, so the checks
        // below see the chain itself. The midnight alarm arms the morning one and not itself. The
        // morning alarm posts the reminder and re-arms midnight.
        localHourNow(0);
        clearAlarms();
        fire(midnight);
        assertTrue(armed(DailyAlarmReceiver.class, 112));
        assertFalse(armed(DailyAlarmReceiver.class, 111));
        fire(morning);
        // The reminder is looked up by the receiver's own notification id MID, so this fails if
        // the morning alarm posts under any other id or posts nothing.
        Notification reminder = shadowOf(notifications()).getNotification(DailyAlarmReceiver.MID);
        assertEquals("Check your countdown event.", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(armed(DailyAlarmReceiver.class, 111));
    }

    @Test
    public void morningReminderStaysQuietWhileTheDailySwitchIsOff() throws Exception {
        localHourNow(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        ScheduledAlarm morning = alarm(DailyAlarmReceiver.class, 112);
        // The switch is turned off only after setup has armed the reminders. This tests the
        // receiver's own check at fire time, not the scheduling at launch.
        AppPref.setDAILY(app(), false);
        clearAlarms();
        fire(morning);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Without the switch the chain stops: nothing is posted and midnight is not re-armed.
        assertFalse(armed(DailyAlarmReceiver.class, 111));
    }

    /**
     * Cancels every scheduled alarm through the AlarmManager by its PendingIntent, which empties
     * the shadow's list. Later armed and alarm checks therefore see only alarms scheduled after
     * this call.
     */
    static void clearAlarms() {
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
    }

    @Test
    public void bootUpdateAndClockChangeReArmFutureEventsAndBothReminders() {
        localHourNow(3);
        // One event a day ahead and one a day behind. addEvent returns the row id, and that id is
        // what alarm and armed take for AlarmReceiver.
        long now = System.currentTimeMillis();
        int future = addEvent("Trip", 2, now + DAY);
        int past = addEvent("Exam", 2, now - DAY);
        // Each of these three actions must rebuild the same state from an empty alarm list.
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, Intent.ACTION_TIME_CHANGED};
        for (String action : actions) {
            clearAlarms();
            // setPackage limits the broadcast to this app's receivers, and idle runs the queued
            // receiver work before the checks.
            app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()));
            idle();
            // The future event's alarm must trigger at exactly its stored timestamp, now + DAY.
            // The action string is the assertion message, so a failure names the broadcast that
            // broke it.
            assertEquals(action, now + DAY, alarm(AlarmReceiver.class, future).triggerAtTime);
            assertFalse(action, armed(AlarmReceiver.class, past));
            assertTrue(action, armed(DailyAlarmReceiver.class, 111) && armed(DailyAlarmReceiver.class, 112));
        }
        clearAlarms();
        // ACTION_PACKAGE_ADDED is not one of the re-arming actions, so after clearing, the alarm
        // list must stay empty.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED).setPackage(app().getPackageName()));
        idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
