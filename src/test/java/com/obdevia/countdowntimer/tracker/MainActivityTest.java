/*
 * Exercises the main screen's pager against events stored through Host: the countdown text on each
 * page, the completed marker, the brightness filter, the empty label, deleting, the password
 * dialog and the notification an event's alarm raises. Page views come from the pager adapter's
 * fragments. Timer threads are counted by name against a baseline taken before the screen starts,
 * so threads left by earlier tests don't count. Alarms are armed through Console.setreciveralarm
 * and fired through Host.fire, after which each notification's content intent starts a new main
 * screen.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.DAY;
import static com.obdevia.countdowntimer.tracker.Host.addEvent;
import static com.obdevia.countdowntimer.tracker.Host.alarm;
import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.armed;
import static com.obdevia.countdowntimer.tracker.Host.clickYes;
import static com.obdevia.countdowntimer.tracker.Host.dialog;
import static com.obdevia.countdowntimer.tracker.Host.events;
import static com.obdevia.countdowntimer.tracker.Host.fire;
import static com.obdevia.countdowntimer.tracker.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevia.countdowntimer.tracker.activities.EventEditActivity;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.receiver.AlarmReceiver;
import com.obdevia.countdowntimer.tracker.utils.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The main screen's pages, deleting, the password lock and the event's
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * instantiateItem returns the fragment the pager holds for that position, whose view carries
     * the page's fields.
     */
    static View page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * java.util.Timer threads are named Timer- followed by a number by default; only live ones not
     * in the earlier set are returned.
     */
    static Set<Thread> tickingTimers(Set<Thread> earlier) {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive() && !earlier.contains(thread)) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void showsEachEventNewestFirstWithItsCountdown() throws Exception {
        long now = System.currentTimeMillis();
        addEvent("Exam", 2, now - DAY);
        // 20 days, 5 hours and a minute ahead: the extra minute keeps the hours at 5 while the
        // countdown runs down during the test, so the page shows 20:5 in display mode 1.
        addEvent("Trip", 1, now + 20 * DAY + 5 * 3600_000L + 60_000L);
        // The stored brightness that the background's colour filter must match.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("brightness", 30).apply();
        Set<Thread> earlier = tickingTimers(new HashSet<>());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        View trip = page(main, 0);
        assertEquals("Trip", text(trip, R.id.title));
        // The countdown text is set from a timer thread, so the test waits rather than reading
        // once.
        waitFor(() -> text(trip, R.id.day).equals("20:5"));
        assertEquals(main.getResources().getStringArray(R.array.display_modes1)[1], text(trip, R.id.time));
        assertEquals(View.GONE, trip.findViewById(R.id.eventcompleted).getVisibility());
        assertEquals(Console.setBrightness(30), ((ImageView) trip.findViewById(R.id.ivBackground)).getColorFilter());

        View exam = page(main, 1);
        assertEquals("Exam", text(exam, R.id.title));
        // The Exam date is a day past, so its completed marker turns visible.
        waitFor(() -> exam.findViewById(R.id.eventcompleted).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoEvents).getVisibility());

        // The pages' timers tick one each, across a recreation, and stop once the screen is left.
        controller.recreate();
        // After recreate exactly two new timers tick, one per page, so the old screen's timers
        // were stopped.
        waitFor(() -> tickingTimers(earlier).size() == 2);
        Set<Thread> ticking = tickingTimers(earlier);
        controller.get().finish();
        controller.pause().stop().destroy();
        for (Thread timer : ticking) {
            // Each timer gets two seconds to end after the screen is destroyed.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void withNoEventsSaysSoAndStillOffersAdd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoEvents).getVisibility());
        main.findViewById(R.id.fabAdd).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(EventEditActivity.class.getName(), add.getComponent().getClassName());
        // Add opens the editor with status insert.
        assertEquals("insert", add.getStringExtra("status"));
    }

    @Test
    public void deletingAfterConfirmationRemovesTheEventAndItsAlarm() {
        int id = addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        // Arms the stored event's alarm, so deletion has one to cancel.
        Console.setreciveralarm(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        clickYes();
        assertTrue(events().isEmpty());
        assertFalse(armed(AlarmReceiver.class, id));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoEvents).getVisibility());
    }

    /**
     * Depth-first search for the first EditText under a view, or null; the password dialog's field
     * is found this way rather than by id.
     */
    static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void passwordIsAskedBeforeTheEventsAndAWrongOneIsRefused() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("pref_enablePassword", true).putString("prefPassword", "1234").apply();
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);

        Dialog first = dialog();
        field(first.getWindow().getDecorView()).setText("0000");
        clickYes();
        // A wrong password shows a toast, leaves the pager without an adapter and shows a new
        // password dialog.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(pager.getAdapter());
        assertTrue(dialog() != first && dialog().isShowing());

        field(dialog().getWindow().getDecorView()).setText("1234");
        clickYes();
        // The right password loads the events: one page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void eachReachedEventNotifiesAndItsTapShowsThatEvent() throws Exception {
        long now = System.currentTimeMillis();
        int exam = addEvent("Exam", 2, now + 2 * DAY);
        int trip = addEvent("Trip", 2, now + DAY);
        // Both alarms are found by their event ids and fired one after the other.
        Console.setreciveralarm(app());
        ScheduledAlarm tripAlarm = alarm(AlarmReceiver.class, trip);
        ScheduledAlarm examAlarm = alarm(AlarmReceiver.class, exam);
        fire(tripAlarm);
        fire(examAlarm);

        String[] titles = {"Trip", "Exam"};
        int[] ids = {trip, exam};
        for (int i = 0; i < ids.length; i++) {
            // Each notification is posted under its event id, and its tap intent opens main with
            // that event's page current.
            Notification notification = shadowOf(Host.notifications()).getNotification(ids[i]);
            assertEquals(titles[i], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Your event is completed..", notification.extras.getString(Notification.EXTRA_TEXT));
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            int shown = ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
            assertEquals(titles[i], text(page(main, shown), R.id.title));
        }
    }
}
