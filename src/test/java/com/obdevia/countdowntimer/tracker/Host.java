/*
 * Collects the helpers the screen tests call in place of the Android host: driving the main
 * looper, starting recorded screens, reaching the latest dialog, laying out lists before tapping
 * them, shifting the clock's zone, and reading stored events, alarms and notifications. Events go
 * in and out through the app's database helper, so tests see the same rows the screens use. Alarm
 * lookups match the receiver class and the alarmRequestCode extra of each scheduled PendingIntent,
 * and fire sends that intent as the alarm service would. MediaImages answers media store queries
 * from a static row list that register replaces.
 */
package com.obdevia.countdowntimer.tracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests, as Android does it: the main looper, started screens, dialogs,
 * the clock's time zone, and the app's stored events.
 */
public final class Host {
    /**
     * Milliseconds in one day: 86,400,000.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task due now on the main looper without moving the clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by the given time, running tasks as they come due; the splash
     * delays depend on this.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, with short real pauses for background threads, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before the final assertion fails.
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
    public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The class comes from the intent's component, and the same intent is passed on so its
        // extras reach the new screen.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static Dialog dialog() {
        // The latest dialog shown anywhere in the test, or null when none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    public static void clickYes() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void tapItem(RecyclerView list, int position) {
        // A RecyclerView creates holders only when laid out, so it is measured and given a 1080 by
        // 1920 area first; a position outside that area has no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Sets the default time zone so that the local time of day is now the given hour.
     */
    public static void localHourNow(int hour) {
        // The offset that makes local time of day equal the given hour, folded to at most half a
        // day either way. Example: UTC time of day 10:00 and hour 3 gives (3h - 10h + 24h) mod 24h
        // = 17h, which is more than 12h, so the offset becomes -7h and local time reads 3:00.
        long dayTime = (hour * 60 * 60 * 1000L - System.currentTimeMillis() % DAY + DAY) % DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) (dayTime > DAY / 2 ? dayTime - DAY : dayTime), "test"));
    }

    public static int addEvent(String name, int mode, long timestamp) {
        // Inserts with heading choice 0, the name also as title, the first built-in background and
        // image type 0; returns the new row id.
        return (int) new dbHelper(app(), "").insertEdit(name, 0, name, mode, timestamp, String.valueOf(Console.bgimage[0]), 0);
    }

    /**
     * Writes a small JPEG image.
     */
    public static File image(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap encoded as JPEG at quality 90; the folder is created first so the
            // stream can open.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static List<EventEdit> events() {
        // Each call opens a new helper and reads every stored event.
        return new dbHelper(app(), "").getAllEdit();
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    public static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver, int code) {
        // Returns the first scheduled alarm whose intent targets the receiver and carries the
        // code; null when none matches, which armed turns into false.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName()) && intent.getIntExtra("alarmRequestCode", 0) == code) {
                return alarm;
            }
        }
        return null;
    }

    public static boolean armed(Class<?> receiver, int code) {
        return alarm(receiver, code) != null;
    }

    /**
     * Fires the alarm that the app armed, as the alarm service does: its PendingIntent is sent.
     */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // Sending runs the receiver's broadcast, and idling lets what it posts finish.
        alarm.operation.send();
        idle();
    }

    /**
     * Opens a screen as the app does: the event under "key" and, for the edit screen, "status".
     */
    public static <T extends Activity> T open(Class<T> type, String status, EventEdit edit) {
        // Both extras are put even when null.
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra("status", status).putExtra("key", edit)).setup().get();
    }

    public static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The device's media store for the picker: the images in the list, as {path, folder}.
     */
    public static class MediaImages extends ContentProvider {
        /**
         * Static rows, so every provider instance and every query see the same list; each row is
         * {path, folder}.
         */
        public static final List<String[]> images = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has the caller's projection, and values for columns not asked for are
            // dropped by the row builder; only URIs whose path contains images get rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.getPath().contains("images") && i < images.size(); i++) {
                cursor.newRow().add("_data", images.get(i)[0]).add("bucket_display_name", images.get(i)[1]);
            }
            return cursor;
        }

        public static void register(String[]... rows) {
            // Replaces rows from earlier calls, registers the provider under the media authority
            // and grants read storage permission so the picker's query can run.
            images.clear();
            images.addAll(Arrays.asList(rows));
            Robolectric.setupContentProvider(MediaImages.class, "media");
            shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
