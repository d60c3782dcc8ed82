/*
 * Static helpers used across the app: alarm scheduling, an image brightness filter, icon lists and
 * date formatting. Event alarms go through setalarm, keyed by event id and aimed at AlarmReceiver,
 * and setreciveralarm rebuilds them all from the database. The daily reminder is a pair of
 * DailyAlarmReceiver alarms, midnight (code 111, remind24) and 7:00 (code 112, remind3hour), and
 * each one, when it fires, sets the other.
 */
package com.obdevia.countdowntimer.tracker.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.Log;

import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.receiver.AlarmReceiver;
import com.obdevia.countdowntimer.tracker.receiver.DailyAlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Console {

    public static final int RC_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
    public static final int PERMISSION_CALLBACK_CONSTANT = 100;
    public static final int REQUEST_PERMISSION_SETTING = 101;
    public static final int TYPE_DRAWABLE = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final String drawableview = "drawableview";
    public static final String downloadview = "downloadview";
    public static final String jsonview = "jsonview";
    public static  String url = "http://images.example/api/countdown/countdown_api/getimages";
    public static String imgurl = "http://images.example/api/countdown/countdown_images/";
    /**
     * Ten built-in background drawables.
     */
    public static int[] bgimage = {R.drawable.img1,R.drawable.img2,R.drawable.img3,
            R.drawable.img4,R.drawable.img5,R.drawable.img6,R.drawable.img7,R.drawable.img8,R.drawable.img9,R.drawable.img10};



    public static final String showTimePattern = "hh:mm:ss";
    public static final String showTimePattern2 = "hh:mm:ss a";
    public static final String showDatePattern = "dd-MMMM-yyyy";
    /**
     * Shared formatter instances. "hh" is the 12-hour clock, so DATE_FORMAT_TIME shows no AM/PM
     * marker, while showTimePattern2 adds one with "a".
     */
    public static final DateFormat DATE_FORMAT_TIME = new SimpleDateFormat(showTimePattern);
    public static final DateFormat DATE_FORMAT_DATE = new SimpleDateFormat(showDatePattern);
    /**
     * Default progress for setBrightness, giving a black overlay with alpha (100-50)*255/100 =
     * 127.
     */
    public static final int DEFAULTBRIGHTNESSS = 50;




    /**
     * Maps progress to a color filter where 100 is neutral. Above 100, a white overlay drawn
     * SRC_ATOP brightens; below 100, a black overlay drawn SRC_OVER darkens. Alpha grows linearly
     * with the distance from 100: 150 gives (50*255)/100 = 127 white, 20 gives (80*255)/100 = 204
     * black, and 100 gives alpha 0. For progress from 0 to 200, alpha stays within 0 to 255.
     */
    public static PorterDuffColorFilter setBrightness(int seekbarpregress){
        PorterDuffColorFilter filter;
        if (seekbarpregress >=100) {
            int value = ((seekbarpregress - 100) * 255) / 100;
            filter = new PorterDuffColorFilter(Color.argb(value,255,255,255), PorterDuff.Mode.SRC_ATOP);
        }else{
            int value = ((100 - seekbarpregress) * 255) / 100;
            filter = new PorterDuffColorFilter(Color.argb(value,0,0,0), PorterDuff.Mode.SRC_OVER);
        }
        return filter;
    }

    /**
     * Creates one alarm per stored event from its id and timestamp. setalarm skips events already
     * past, so only upcoming ones are armed.
     */
    public static void setreciveralarm(Context context){
        dbHelper db = new dbHelper(context,"");
        ArrayList<EventEdit> arrayList = (ArrayList<EventEdit>) db.getAllEdit();
        for (int i=0;i<arrayList.size();i++){
            setalarm(arrayList.get(i).getId(),arrayList.get(i).getTimestamp(),context);
        }
        db.close();

    }

    /**
     * PendingIntent matching ignores extras, so this intent without extras still matches the one
     * setalarm built for the same id, and cancelling it removes that event's alarm.
     */
    public static void cancelAlarm(Context mContext, int id) {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        try {
            alarmManager.cancel(PendingIntent.getBroadcast(mContext, id, new Intent(mContext, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * duration is an absolute epoch-millisecond time, not a length. The event id is both the extra
     * AlarmReceiver reads and the request code, so scheduling the same id again replaces its
     * earlier alarm.
     */
    public static void setalarm(int id, long duration,Context context) {
        Log.e("Millisecond_Time", "MyID =" + id+"==>");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent,PendingIntent.FLAG_UPDATE_CURRENT );

        // Past times are dropped rather than fired at once; the PendingIntent above is still
        // created, but no alarm uses it.
        if (System.currentTimeMillis() <= duration)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(duration);

            // Calendar.MONTH is zero-based, so this log shows January as 0.
            String time_date = calendar.get(Calendar.DATE)+":"+calendar.get(Calendar.MONTH)+":"+calendar.get(Calendar.YEAR);
            String time_time = calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND);

            Log.e("Millisecond_Time", time_date +" = "+time_time);
            // From KitKat on, set is inexact, so setExact is used, and from Marshmallow on,
            // setExactAndAllowWhileIdle also fires during Doze. On older versions set already
            // fires at the exact time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        pendingIntent);
            }
        }


    }



    public static void remind24(Context context) {

        AlarmManager AM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context,DailyAlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode", 111);

        // The fixed request code 111 means each call replaces the pending midnight alarm rather
        // than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 111, myIntent,PendingIntent.FLAG_UPDATE_CURRENT );

        Calendar calendar = Calendar.getInstance();

        // On the lenient default Calendar, setting HOUR_OF_DAY to 24 rolls over to 00:00:00.000 of
        // the next day, so no past-time check is needed. Called at 21:30, it targets midnight
        // tonight; called at 00:00:05, it targets the following midnight.
        int hour = 24;
        int minute = 00;
        int seconds = 00;
        int mili = 000;

        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, mili);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.i("`ww", "onReceive: 11111!");
            AM.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("`ww", "onReceive: 22222!");
            AM.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("`ww", "onReceive: 33333!");
            AM.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

    }

    /**
     * Targets 7:00:00.000 today and sets the alarm only if that time is still ahead, so a call
     * after 7:00 schedules nothing. Request code 112 keeps a single pending instance.
     */
    public static void remind3hour(Context context) {

        AlarmManager AM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context,DailyAlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode", 112);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 112, myIntent,PendingIntent.FLAG_UPDATE_CURRENT );

        Calendar calendar = Calendar.getInstance();

        int hour = 7;
        int minute = 00;
        int seconds = 00;
        int mili = 000;

        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, mili);

        // A target equal to the current time still counts as upcoming.
        if (System.currentTimeMillis() <= calendar.getTimeInMillis()) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                AM.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AM.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AM.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }


    /**
     * Targets 06:00 today through the 12-hour HOUR and AM_PM fields. Seconds and minutes are
     * zeroed, but milliseconds keep their current value. The id becomes the extra
     * DailyAlarmReceiver reads, and that receiver acts only on 111 and 112.
     */
    public static void setDailyNotification(int id, Context context) {
        Log.e("Millisecond_Time", "MyID =" + id+"==>");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR,6);
        calendar.set(Calendar.AM_PM,Calendar.AM);
        long duration = calendar.getTimeInMillis();



        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, DailyAlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode", id);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent,PendingIntent.FLAG_UPDATE_CURRENT );

        // As in setalarm, a time already past today schedules nothing.
        if (System.currentTimeMillis() <= duration)
        {
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTimeInMillis(duration);

            String time_date = alarmCalendar.get(Calendar.DATE)+":"+alarmCalendar.get(Calendar.MONTH)+":"+alarmCalendar.get(Calendar.YEAR);
            String time_time = alarmCalendar.get(Calendar.HOUR_OF_DAY)+":"+alarmCalendar.get(Calendar.MINUTE)+":"+alarmCalendar.get(Calendar.SECOND);

            Log.e("Millisecond_Time", time_date +" = "+time_time);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        alarmCalendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        alarmCalendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(),
                        pendingIntent);
            }
        }

    }












    /**
     * Builds a new list of 30 drawable ids in fixed order on every call.
     */
    public static ArrayList<Integer> getIcon(){
        ArrayList<Integer> icon = new ArrayList<>();
        icon.add(R.drawable.ic_a);
        icon.add(R.drawable.ic_b);
        icon.add(R.drawable.ic_c);
        icon.add(R.drawable.ic_d);
        icon.add(R.drawable.ic_e);
        icon.add(R.drawable.ic_f);
        icon.add(R.drawable.ic_g);
        icon.add(R.drawable.ic_h);
        icon.add(R.drawable.ic_i);
        icon.add(R.drawable.ic_j);
        icon.add(R.drawable.ic_k);
        icon.add(R.drawable.ic_l);
        icon.add(R.drawable.ic_m);
        icon.add(R.drawable.ic_n);
        icon.add(R.drawable.ic_o);
        icon.add(R.drawable.ic_p);
        icon.add(R.drawable.ic_q);
        icon.add(R.drawable.ic_r);
        icon.add(R.drawable.ic_s);
        icon.add(R.drawable.ic_t);
        icon.add(R.drawable.ic_u);
        icon.add(R.drawable.ic_v);
        icon.add(R.drawable.ic_w);
        icon.add(R.drawable.ic_x);
        icon.add(R.drawable.ic_y);
        icon.add(R.drawable.ic_z);
        icon.add(R.drawable.ic_aa);
        icon.add(R.drawable.ic_ab);

        icon.add(R.drawable.ic_ac);
        icon.add(R.drawable.ss);

        return icon;
    }

    /**
     * Picks uniformly among the 30 icons, since nextInt(size) returns 0 through 29.
     */
    public static int getRandomIcon(){
        ArrayList<Integer> list = getIcon();
        Random r = new Random();
        int n = r.nextInt(list.size());
        return list.get(n);
    }

    /**
     * value is epoch milliseconds. With DATE_FORMAT_DATE the result is a two-digit day, the full
     * month name and a four-digit year, joined by hyphens.
     */
    public static String getFormattedDate(long value,DateFormat dateFormat){
        return dateFormat.format(new Date(value));
    }

}
