package com.obdevia.countdowntimer.tracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.utils.Console;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests, as Android does it: the main looper, started screens, dialogs,
 * the clock's time zone, and the app's stored events.
 */
final class Host {
    static final long DAY = 24 * 60 * 60 * 1000L;

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, with short real pauses for background threads, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts the screen that the activity started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    static void clickYes() {
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    static void tapItem(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Sets the default time zone so that the local time of day is now the given hour.
     */
    static void localHourNow(int hour) {
        long dayTime = (hour * 60 * 60 * 1000L - System.currentTimeMillis() % DAY + DAY) % DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) (dayTime > DAY / 2 ? dayTime - DAY : dayTime), "test"));
    }

    static int addEvent(String name, int mode, long timestamp) {
        return (int) new dbHelper(app(), "").insertEdit(name, 0, name, mode, timestamp, String.valueOf(Console.bgimage[0]), 0);
    }

    static List<EventEdit> events() {
        return new dbHelper(app(), "").getAllEdit();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static boolean armed(Class<?> receiver, int code) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName()) && intent.getIntExtra("alarmRequestCode", 0) == code) {
                return true;
            }
        }
        return false;
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
