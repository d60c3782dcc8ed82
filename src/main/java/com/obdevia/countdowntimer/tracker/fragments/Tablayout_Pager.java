/*
 * Shows a live countdown for one event on a pager page. onCreate takes the EventEdit from the
 * arguments, onCreateView inflates the layout, and onActivityCreated binds the views, loads the
 * background and icon with Glide, and starts a one-second Timer. Each tick computes the time left
 * to the event's timestamp on the UI thread and renders it in the form chosen by the event's
 * count, used as a display mode from 0 to 11. onDestroy cancels the timer.
 */
package com.obdevia.countdowntimer.tracker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.utils.Console;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Tablayout_Pager extends Fragment
{
    public View v;
    /**
     * Static, so every page shares it; the page that last ran onActivityCreated owns the view it
     * holds.
     */
    public static ImageView iconImage;
    TextView day, time, title,eventcompleted;
    TextView tvYearValue,tvMonthValue,tvDayValue,tvHourValue,tvMinutesValue,tvSecondValue;
    /**
     * Static like iconImage: each page's onActivityCreated overwrites it with its own background
     * view.
     */
    public static ImageView ivBackground;
    EventEdit edit;
    Calendar calendar,getCalendar;
    Timer timer;
    LinearLayout summerytime,summerydate;
    public FrameLayout rootLayout;

    String TAG="TAbLAyout";

   /**
    * Maps a display mode to its label in the display_modes1 string array. Modes 0 to 11 return
    * type[mode], so the array needs at least 12 entries; any other value, including negatives,
    * falls back to type[0].
    */
   public static String getModeValue(Context context, int mode) {
        final String[] type = context.getResources().getStringArray(R.array.display_modes1);
        if (mode == 0) {
            return type[0];
        }else  if (mode == 1) {
            return type[1];
        }else  if (mode == 2) {
            return type[2];
        }else  if (mode == 3) {
            return type[3];
        }else  if (mode == 4) {
            return type[4];
        }else  if (mode == 5) {
            return type[5];
        }else  if (mode == 6) {
            return type[6];
        }else  if (mode == 7) {
            return type[7];
        }else  if (mode == 8) {
            return type[8];
        }else  if (mode == 9) {
            return type[9];
        }else  if (mode == 10) {
            return type[10];
    }else  if (mode == 11) {
        return type[11];
    }else
        {
            return type[0];
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, edit stays null. onActivityCreated and timer() read it without a
        // check, so callers must put the event under "BundleData".
        Bundle mBundle = getArguments();
        if (mBundle != null)
        {
            edit = mBundle.getParcelable("BundleData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.slidingimages_layout, container, false);

        // A retained fragment survives activity recreation without onCreate running again, so edit
        // and timer keep their values across rotation.
        setRetainInstance(true);
        return v;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        summerytime=v.findViewById(R.id.summeryTime);
        summerydate =v.findViewById(R.id.summeryDate);
        ivBackground=v.findViewById(R.id.ivBackground);
        rootLayout=v.findViewById(R.id.rootLayout);
        iconImage=v.findViewById(R.id.iconImage);
        title=v.findViewById(R.id.title);
        day=v.findViewById(R.id.day);
        time=v.findViewById(R.id.time);
        tvYearValue =v.findViewById(R.id.tvYearValue);
        tvMonthValue=v.findViewById(R.id.tvMonthValue);
        tvDayValue=v.findViewById(R.id.tvDayValue);
        tvHourValue=v.findViewById(R.id.tvHourValue);
        tvMinutesValue=v.findViewById(R.id.tvMinutesValue);
        tvSecondValue=v.findViewById(R.id.tvSecondValue);
        eventcompleted=v.findViewById(R.id.eventcompleted);

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat=new SimpleDateFormat("dd/MM/yy");
        title.setText(edit.getTitle());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Tints the background with a color filter built from the saved "brightness" preference,
        // or from Console.DEFAULTBRIGHTNESSS when nothing is saved.
        ivBackground.setColorFilter(Console.setBrightness(sharedPref.getInt("brightness", Console.DEFAULTBRIGHTNESSS)));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        // For the drawable type, imgpath holds a resource id written as a decimal string and is
        // parsed to an int. Any other type passes the string to Glide unchanged.
        if(edit.getImgtype()==Console.TYPE_DRAWABLE){
            Glide.with(getActivity()).load(Integer.parseInt(edit.getImgpath())).apply(requestOptions).into(ivBackground);
        }else {
            Glide.with(getActivity()).load(edit.getImgpath()).apply(requestOptions).into(ivBackground);
        }

        Glide.with(getContext()).load(edit.getIconImage()).into(iconImage);


        // Modes 0 to 10 show the label and mode 11 hides it; any other count leaves it as
        // inflated. Mode 0 hides it again on the first tick.
        if(edit.getCount()==0){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==1){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==2){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==3){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==4){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==5){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==6){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==7){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==8){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==9){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==10){
            time.setVisibility(View.VISIBLE);
        }
        if(edit.getCount()==11){
            time.setVisibility(View.GONE);
        }

        time.setText(getModeValue(getActivity(),edit.getCount()));
        // A retained page runs this again when its activity is recreated; the old timer stops.
        if (timer != null) {
            timer.cancel();
        }
        // The delay of 0 draws the first values at once, then every 1000 ms on the Timer's own
        // background thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timer();
            }
        }, 0, 1000);

    }

    /**
     * Runs on the Timer thread. It returns silently while the fragment is not attached, and
     * otherwise posts the update to the UI thread, since views may only be changed there.
     */
    public void timer() {
        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Once the target time has passed, the completed label is shown and never
                    // hidden here. Counting continues with negative millis, so the values turn
                    // negative.
                    if (System.currentTimeMillis() >= edit.getTimestamp())
                    {
                        eventcompleted.setVisibility(View.VISIBLE);
                    }

                    // Example: millis 90,061,000 gives 1 day, hours 1, minutes 1 and seconds 1.
                    long millis = edit.getTimestamp() - System.currentTimeMillis();
                    long seconds = millis / 1000 % 60;
                    long hours = millis / (1000 * 60 * 60) % 24;
                    long minutes = millis / (1000 * 60) % 60;
                    // Days left over within the current week. Mode 3 pairs this with weeks: 10
                    // days gives "1:3".
                    long days=millis / (1000 * 60 * 60 *24) % 7;
                    // Months are 30-day blocks and years 365-day blocks. months counts from the
                    // total (mode 4); mode 0 and daymonth count within the remaining year: 400
                    // days gives year 1, month 1, daymonth 5.
                    long daymonth=millis / (1000 * 60 * 60 *24) % 365 % 30;
                    long weeks=millis / (1000 * 60 * 60 *24) / 7;
                    long months=millis / (1000 * 60 * 60 *24) / 30;
                    long year=millis / (1000 *60 * 60 * 24) / 365;
                    // Assumes 75 beats a minute: 120 seconds left gives 120 * 75 / 60 = 150.
                    long heartbeats=millis / 1000 * 75 / 60;
                    // Assumes 16 breaths a minute: 120 seconds left gives 32.
                    long breaths=millis / 1000 * 16 / 60;

                    // Mode 11 shows the target date itself, formatted with
                    // Console.showDatePattern, instead of a remaining amount.
                    if(edit.getCount()==11){
                        time.setVisibility(View.GONE);
                        SimpleDateFormat sdf = new SimpleDateFormat(Console.showDatePattern);
                        String currentDateandTime = sdf.format(new Date(edit.getTimestamp()));
                        day.setText(currentDateandTime);
                    }

                    if(edit.getCount()==10){
                        day.setText(String.valueOf(breaths));
                    }

                    if(edit.getCount()==9){
                        day.setText(String.valueOf(heartbeats));
                    }

                    if(edit.getCount()==8){
                        // Mode 8 shows the total seconds left.
                        day.setText(String.valueOf(millis / 1000));
                    }

                    if(edit.getCount()==7){
                        // The values are not zero-padded: 5 minutes 7 seconds shows as "5:7". The
                        // hours are dropped.
                        day.setText(minutes +":"+ seconds);
                    }

                    if(edit.getCount()==6){
                        day.setText(hours+":"+ minutes);
                    }

                    if(edit.getCount()==2){
                        // Mode 2 shows the whole days left, unlike days, which wraps at 7.
                        day.setText(String.valueOf(millis / (1000 * 60 *60 * 24)));
                    }

                    if(edit.getCount()==1){
                        // Mode 1 shows total days and the hours within the day: 26 hours left
                        // gives "1:2".
                        day.setText(String.valueOf(millis / (1000 * 60 * 60 * 24) + ":"+ hours));
                    }

                    if(edit.getCount()==3){
                        day.setText(String.valueOf(weeks + ":"+ days));
                    }

                    if(edit.getCount()==4){
                        day.setText(String.valueOf(months));
                    }

                    if(edit.getCount()==5){
                        day.setText(String.valueOf(year));

                    }

                    // Mode 0 swaps the single text for the year, month, day, hour, minute and
                    // second summary panels.
                    if(edit.getCount()==0){
                        summerytime.setVisibility(View.VISIBLE);
                        summerydate.setVisibility(View.VISIBLE);
                        time.setVisibility(View.GONE);
                        day.setVisibility(View.GONE);
                        tvYearValue.setText(String.valueOf(year));
                        // The same result as 365-day years followed by 30-day months: 400 days
                        // gives 35 / 30 = 1.
                        tvMonthValue.setText(String.valueOf(millis / (1000 * 60 * 60 * 24) % 365 / 30));
                        tvDayValue.setText(String.valueOf(daymonth));
                        tvHourValue.setText(String.valueOf(hours));
                        tvMinutesValue.setText(String.valueOf(minutes));
                        tvSecondValue.setText(String.valueOf(seconds));

                    }
                }
            });
        }
    }

    /**
     * Stops further ticks. For a retained fragment this runs only when the page is really
     * destroyed, not on rotation.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
