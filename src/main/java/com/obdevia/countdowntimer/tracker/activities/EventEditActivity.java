/*
 * Collects a name, a heading mode, an optional heading, a display mode and a target date and time,
 * then saves them as one countdown event through dbHelper. onCreate wires the views and fills the
 * date and time labels from the current moment. When a parcelable event arrives, setUpupdate
 * overwrites both calendars and the fields with the stored values. The date and time dialogs write
 * only into calendar. The Next button passes calendar's milliseconds to updateEdit or insertEdit,
 * re-arms the alarm through Console and finishes with RESULT_OK.
 */
package com.obdevia.countdowntimer.tracker.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.imagepicker.features.ColorPicker.ColorTheme;
import com.github.clans.fab.FloatingActionButton;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.utils.Console;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Edits one countdown event. It inserts a new row unless the "status" extra is "update", in which
 * case it rewrites the event passed under "key". calendar holds the value that gets saved.
 * initialCalendar holds the starting value and only seeds the pickers and the initial time label.
 */
public class EventEditActivity extends AppCompatActivity {
    /**
     * spinner picks the heading mode and spinner_day the display mode; their selected positions
     * are what get stored.
     */
    Spinner spinner, spinner_day;
    /**
     * These only hold picker start values, copied from initialCalendar just before a dialog opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    EditText etnewName, etnewHeading;
    ImageView fabTime, fabDate;
    FloatingActionButton btnNext;
    Calendar calendar, initialCalendar;
    dbHelper databaseHelper;
    ArrayList<EventEdit> edits;
    String status;
    EventEdit edit;
    public TextView txtDate, txtTime;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the chosen theme.
        ColorTheme.applyTheme(this);
        setContentView(R.layout.activity_edit_event);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // edit is null when there is no "key" extra, and the screen then starts at the current
        // time; status alone decides insert versus update.
        edit = intent.getParcelableExtra("key");
        status = intent.getStringExtra("status");

        etnewName = findViewById(R.id.etnewName);
        etnewHeading = findViewById(R.id.etnewHeading);
        spinner = findViewById(R.id.spnHeading);
        spinner_day = findViewById(R.id.spnDisplayMode);
        fabDate = findViewById(R.id.fabDate);
        fabTime = findViewById(R.id.fabTime);
        txtDate = findViewById(R.id.tvDate);
        txtTime = findViewById(R.id.tvTime);
        calendar = Calendar.getInstance();
        initialCalendar = Calendar.getInstance();
        databaseHelper = new dbHelper(getApplicationContext(), "");
        btnNext = findViewById(R.id.btnNext);

        // Calendar.MONTH is zero-based, so one is added: day 5 of March shows as 5-3 followed by
        // the year.
        txtDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
        setTimeDate();
        // Runs before setUpupdate, so for a stored event its saved title replaces this copy.
        etnewHeading.setText(etnewName.getText());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Of positions 0 to 2, only position 1 shows the free-text heading field.
                if (position == 0)
                    etnewHeading.setVisibility(View.GONE);
                if (position == 1)
                    etnewHeading.setVisibility(View.VISIBLE);
                if (position == 2)
                    etnewHeading.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs after the spinner listener is registered, so restoring the stored heading mode also
        // sets the heading field's visibility.
        if (edit != null) {
            setUpupdate();
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 0 the saved heading is always a copy of the name, whatever the hidden
                // field holds.
                if (spinner.getSelectedItemPosition() == 0) {
                    etnewHeading.setText(etnewName.getText().toString());
                }

                // When the selected item id is 2 the heading is blanked, so an empty heading is
                // saved.
                if (spinner.getSelectedItemId() == 2) {
                    etnewHeading.setText("");
                }

                // Any status other than "update" takes the insert branch.
                if (status.equals("update")) {
                    // The counter grows on every update tap, including taps rejected for an empty
                    // title; the ad call runs once it is at least 4, or when it is exactly 0.
                    ad_constants.adcount++;
                    if (!(etnewName.getText().toString().isEmpty())) {
                        // The update path needs edit from the "key" extra, since its id picks the
                        // row to rewrite.
                        databaseHelper.updateEdit(String.valueOf(etnewName.getText()), spinner.getSelectedItemPosition(), String.valueOf(etnewHeading.getText()), spinner_day.getSelectedItemPosition(), calendar.getTimeInMillis(), edit.getId());
                        // Alarm re-arming happens only after a successful write, never for a
                        // rejected empty title.
                        Console.setreciveralarm(getApplicationContext());
                        setResult(RESULT_OK);
                        if (ad_constants.adcount >= 4 || ad_constants.adcount == 0) {
                            ad_constants.BackPressedAd();
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Title can not be empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The index is uniformly in 0 to bgimage.length minus 1. With a five-entry
                    // array it is 0 to 4, and it is drawn even when the title is later rejected.
                    Random r = new Random();
                    int bg = r.nextInt(Console.bgimage.length);
                    if (!(etnewName.getText().toString().isEmpty())) {
                        databaseHelper.insertEdit(String.valueOf(etnewName.getText()), spinner.getSelectedItemPosition(), String.valueOf(etnewHeading.getText()), spinner_day.getSelectedItemPosition(), calendar.getTimeInMillis(), String.valueOf(Console.bgimage[bg]), Console.TYPE_DRAWABLE);
                        Console.setreciveralarm(getApplicationContext());
                        setResult(RESULT_OK);
                        // The ad call is guarded so that an exception there still lets finish run;
                        // the result is already set.
                        try {
                            ad_constants.BackPressedAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Title can not be empty", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        fabDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard left open by the text fields before the dialog appears.
                imm.hideSoftInputFromWindow(fabDate.getWindowToken(), 0);

                // Start the picker at the stored date
                mYear = initialCalendar.get(Calendar.YEAR);
                // initialCalendar never changes after a pick. Reopening the dialog starts at the
                // stored or initial date, not the last one chosen.
                mMonth = initialCalendar.get(Calendar.MONTH);
                mDay = initialCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(EventEditActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Only date fields change here, so hour and minute already in
                                // calendar survive, and date and time can be picked in either
                                // order.
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.YEAR, year);
                                txtDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                // Days before today cannot be chosen in the dialog.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        fabTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fabTime.getWindowToken(), 0);

                // Start the picker at the stored time
                mHour = initialCalendar.get(Calendar.HOUR_OF_DAY);
                // As with the date dialog, the time picker restarts from initialCalendar, not from
                // the last chosen time.
                mMinute = initialCalendar.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(EventEditActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed so the saved timestamp falls on the chosen
                                // minute; milliseconds are left as they were.
                                calendar.set(Calendar.SECOND, 0);
                                // Calendar.HOUR runs 0 to 11, so 0 prints as 12 and minutes below
                                // 10 get a leading zero: 13:05 gives "1:05 PM" and 00:30 gives
                                // "12:30 AM".
                                if (hourOfDay >= 12) {
                                    txtTime.setText(new StringBuilder().append(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)).append(":").append(calendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(calendar.get(Calendar.MINUTE)).append(" PM"));
                                } else
                                    txtTime.setText(new StringBuilder().append(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)).append(":").append(calendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(calendar.get(Calendar.MINUTE)).append(" AM"));
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
    }


    /**
     * Copies the stored event into both calendars and every field; onCreate calls it only when
     * edit is non-null.
     */
    private void setUpupdate() {
        initialCalendar.setTimeInMillis(edit.getTimestamp());
        calendar.setTimeInMillis(edit.getTimestamp());
        etnewName.setText(edit.getName());
        etnewHeading.setText(edit.getTitle());
        // The heading mode is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException.
        spinner.setSelection(Integer.parseInt(edit.getAbove_count_position()));
        spinner_day.setSelection(edit.getCount());
        // Uses the same day-month-year form as the initial label, now from the stored timestamp.
        txtDate.setText(initialCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (initialCalendar.get(Calendar.MONTH) + 1) + "-" + initialCalendar.get(Calendar.YEAR));
        setTimeDate();
    }

    /**
     * Builds the 12-hour label: the hour comes from calendar, while AM/PM and minutes come from
     * initialCalendar. Both hold the same instant whenever this runs, either now or the stored
     * timestamp.
     */
    public void setTimeDate() {
        if (initialCalendar.get(Calendar.HOUR_OF_DAY) >= 12) {
            txtTime.setText(new StringBuilder().append(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)).append(":").append(initialCalendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(initialCalendar.get(Calendar.MINUTE)).append(" PM"));
        } else
            txtTime.setText(new StringBuilder().append(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)).append(":").append(initialCalendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(initialCalendar.get(Calendar.MINUTE)).append(" AM"));

    }

}
