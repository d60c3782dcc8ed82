/*
 * Fills in the event editor as a user would, then checks the stored row through Host.events, the
 * alarm armed for it and the screen's result. Spinner choices go through select, which idles the
 * main looper so work the selection posts has run before the test reads the form. The add test
 * ends on a fresh main screen to show that the saved event reaches the first page. The edit test
 * starts from a row inserted straight through the database helper, so the form has to read every
 * field back.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.DAY;
import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.armed;
import static com.obdevia.countdowntimer.tracker.Host.dialog;
import static com.obdevia.countdowntimer.tracker.Host.events;
import static com.obdevia.countdowntimer.tracker.Host.idle;
import static com.obdevia.countdowntimer.tracker.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdevia.countdowntimer.tracker.activities.EventEditActivity;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.receiver.AlarmReceiver;
import com.obdevia.countdowntimer.tracker.utils.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Adding and editing an event, and the heading choices they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventEditTest {

    /**
     * Sets a text field by its view id; no focus or key events are involved.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Selects a spinner position, then idles so posted selection work, such as showing or hiding
     * the heading field, has run.
     */
    static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    @Test
    public void addingSavesTheEventWithItsDateArmsItAndTheMainScreenShowsIt() throws Exception {
        // Status insert with no event opens an empty form.
        EventEditActivity add = open(EventEditActivity.class, "insert", null);
        type(add, R.id.etnewName, "Trip");
        // Display mode position 5 is stored as the event's count.
        select(add, R.id.spnDisplayMode, 5);
        add.findViewById(R.id.fabDate).performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, 1);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // A date one year ahead, accepted with the positive button; only year and day of year are
        // compared below, not time of day.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.btnNext).performClick();

        EventEdit saved = events().get(0);
        assertEquals("Trip", saved.getName());
        // Left on its first heading choice, the title takes the name.
        assertEquals("Trip", saved.getTitle());
        assertEquals(5, saved.getCount());
        Calendar savedDate = Calendar.getInstance();
        savedDate.setTimeInMillis(saved.getTimestamp());
        assertEquals(date.get(Calendar.DAY_OF_YEAR), savedDate.get(Calendar.DAY_OF_YEAR));
        assertEquals(date.get(Calendar.YEAR), savedDate.get(Calendar.YEAR));
        assertEquals(0, saved.getImgtype());
        boolean builtIn = false;
        // The background must be one of Console.bgimage, stored as its decimal string, and the
        // icon one of Console.getIcon().
        for (int background : Console.bgimage) {
            builtIn |= String.valueOf(background).equals(saved.getImgpath());
        }
        assertTrue(builtIn);
        assertTrue(Console.getIcon().contains(saved.getIconImage()));
        // The alarm is keyed by the new row id.
        assertTrue(armed(AlarmReceiver.class, saved.getId()));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Trip", MainActivityTest.text(MainActivityTest.page(main, 0), R.id.title));
    }

    @Test
    public void anEmptyNameSavesNothing() {
        EventEditActivity add = open(EventEditActivity.class, "insert", null);
        // Next with no name shows the toast, saves nothing and leaves the screen open.
        add.findViewById(R.id.btnNext).performClick();
        assertEquals("Title can not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(events().isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void headingIsTheNameACustomTextOrNone() {
        EventEditActivity add = open(EventEditActivity.class, "insert", null);
        type(add, R.id.etnewName, "Trip");
        // Heading position 1 shows the custom heading field and its text becomes the title;
        // position 2 hides the field and stores an empty title.
        select(add, R.id.spnHeading, 1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.etnewHeading).getVisibility());
        type(add, R.id.etnewHeading, "Our trip");
        add.findViewById(R.id.btnNext).performClick();
        assertEquals("Our trip", events().get(0).getTitle());

        EventEditActivity none = open(EventEditActivity.class, "insert", null);
        type(none, R.id.etnewName, "Exam");
        select(none, R.id.spnHeading, 2);
        assertEquals(View.GONE, none.findViewById(R.id.etnewHeading).getVisibility());
        none.findViewById(R.id.btnNext).performClick();
        // events() lists the later insert first, so index 0 is now the Exam row.
        assertEquals("Exam", events().get(0).getName());
        assertEquals("", events().get(0).getTitle());
    }

    @Test
    public void editingFillsTheFieldsUpdatesTheRowAndReArmsIt() {
        long when = System.currentTimeMillis() + DAY;
        // Inserted with heading choice 1, a custom title, display mode 3 and a time one day ahead;
        // the form must show each of these back.
        int id = (int) new dbHelper(app(), "").insertEdit("Recital", 1, "Emma plays Chopin", 3, when, String.valueOf(Console.bgimage[0]), 0);
        // Status update with the event read from the database fills the form; idle lets posted
        // spinner work finish.
        EventEditActivity edit = open(EventEditActivity.class, "update", events().get(0));
        idle();
        assertEquals("Recital", ((EditText) edit.findViewById(R.id.etnewName)).getText().toString());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spnHeading)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.etnewHeading).getVisibility());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.spnDisplayMode)).getSelectedItemPosition());
        type(edit, R.id.etnewName, "Concert");
        // Only the name changes, so the row keeps its id, title, mode and exact timestamp, and its
        // alarm is armed again under the same id.
        edit.findViewById(R.id.btnNext).performClick();

        EventEdit saved = events().get(0);
        assertEquals(id, saved.getId());
        assertEquals("Concert", saved.getName());
        assertEquals("Emma plays Chopin", saved.getTitle());
        assertEquals(3, saved.getCount());
        assertEquals(when, saved.getTimestamp());
        assertTrue(armed(AlarmReceiver.class, id));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
