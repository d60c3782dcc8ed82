/*
 * Pins the rules the screens depend on: what each countdown display mode shows for a known
 * distance in time, which style a theme id maps to, and that the event table changes only the row
 * whose id is given. The display test hosts one Tablayout_Pager per mode in a bare
 * FragmentActivity. It fixes the target time just before calling timer, so the figures are exact.
 * The database test reads rows through Host.events and writes through a dbHelper.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.DAY;
import static com.obdevia.countdowntimer.tracker.Host.addEvent;
import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.events;
import static com.obdevia.countdowntimer.tracker.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.imagepicker.features.ColorPicker.ColorTheme;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.fragments.Tablayout_Pager;
import com.obdevia.countdowntimer.tracker.model.EventEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules the jobs rest on: the display modes' figures and labels, theme ids, and the event
 * table's updates by id.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void eachDisplayModeShowsItsFiguresAndLabel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] labels = host.getResources().getStringArray(R.array.display_modes1);
        // Expected texts per mode for 400 days, 3 h 4 min 5 s ahead. Mode 1 is 400 days and 3
        // hours. Mode 3 is 400 days as 57 weeks and 1 day (57 × 7 + 1 = 400). Mode 8 is 400 ×
        // 86400 + 11045 = 34571045 seconds. Modes 0 and 11 are checked apart, so their entries are
        // blank.
        String[] figures = {"", "400:3", "400", "57:1", "13", "1", "3:4", "4:5", "34571045", "43213806", "9218945", ""};
        // The extra 500 ms is a margin: the time that passes between setTimestamp and timer must
        // not drop the seconds from 5 to 4.
        long away = 400 * DAY + (3 * 3600 + 4 * 60 + 5) * 1000L + 500;
        for (int mode = 0; mode < 12; mode++) {
            EventEdit edit = new EventEdit();
            edit.setTitle("Trip");
            edit.setImgpath("0");
            edit.setImgtype(1);
            edit.setCount(mode);
            Bundle bundle = new Bundle();
            bundle.putParcelable("BundleData", edit);
            Tablayout_Pager page = new Tablayout_Pager();
            page.setArguments(bundle);
            // commitNow creates the page's view at once, so timer and getView below act on
            // laid-out views.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The page keeps this EventEdit; its timer reads the time at each tick.
            edit.setTimestamp(System.currentTimeMillis() + away);
            page.timer();
            View view = page.getView();
            if (mode == 0) {
                // Mode 0 splits the same 400 days as 1 year of 365, 1 month of 30 and 5 days (365
                // + 30 + 5 = 400), then 3 h, 4 min and 5 s. In this mode the single day field is
                // hidden.
                assertEquals("5", text(view, R.id.tvSecondValue));
                assertEquals("1 1 5 3 4", text(view, R.id.tvYearValue) + " " + text(view, R.id.tvMonthValue) + " "
                        + text(view, R.id.tvDayValue) + " " + text(view, R.id.tvHourValue) + " " + text(view, R.id.tvMinutesValue));
                assertEquals(View.GONE, view.findViewById(R.id.day).getVisibility());
            } else if (mode == 11) {
                // Mode 11 shows the target date itself in the default locale and time zone, with
                // the time line hidden.
                String date = new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(edit.getTimestamp()));
                assertEquals(date, text(view, R.id.day));
                assertEquals(View.GONE, view.findViewById(R.id.time).getVisibility());
            } else {
                assertEquals(figures[mode], text(view, R.id.day));
                assertEquals(labels[mode], text(view, R.id.time));
            }
        }
        // Mode 12 is past the last mode, and getModeValue is expected to fall back to the first
        // label.
        assertEquals(labels[0], Tablayout_Pager.getModeValue(host, 12));
    }

    @Test
    public void themeIdsPickTheirStyleAndUnknownIdsTheAppTheme() {
        assertEquals(R.style.ef_BrownTheme, ColorTheme.getStyleForId(18));
        // 19 is expected to have no style of its own and to fall back to the app theme.
        assertEquals(R.style.ef_AppsTheme, ColorTheme.getStyleForId(19));
    }

    @Test
    public void eventRowsChangeOnlyByTheirId() {
        long now = System.currentTimeMillis();
        int trip = addEvent("Trip", 2, now + 2 * DAY);
        int exam = addEvent("Exam", 5, now + DAY);
        // The exam row is read at index 1 before the trip row is changed; the same index is read
        // again afterwards and checked by id.
        EventEdit before = events().get(1);
        dbHelper db = new dbHelper(app(), "");
        // Every field of the trip row is rewritten, including a later timestamp, and then its
        // image and icon.
        db.updateEdit("Holiday", 1, "Our holiday", 7, now + 3 * DAY, trip);
        db.updateImage("/sdcard/sky.jpg", trip, 1);
        db.updateImageIcon(trip, R.drawable.ss);
        // An id with no row changes 0 rows on update and yields null when read.
        assertEquals(0, db.updateImageIcon(99, R.drawable.ss));
        assertNull(db.getInfoForNotification(99));

        EventEdit examRow = events().get(1);
        assertEquals(exam, examRow.getId());
        // Six fields are joined into one string, so a single assertion shows any field of the exam
        // row that changed.
        assertEquals(before.getName() + before.getTitle() + before.getCount() + before.getTimestamp() + before.getImgpath() + before.getIconImage(),
                examRow.getName() + examRow.getTitle() + examRow.getCount() + examRow.getTimestamp() + examRow.getImgpath() + examRow.getIconImage());
    }
}
