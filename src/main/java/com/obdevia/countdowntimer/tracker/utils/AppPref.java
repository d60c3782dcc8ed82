/*
 * Keeps the first-launch and daily-reminder flags in the private "userPref" SharedPreferences
 * file. Writes that affect reminders also reschedule the Console alarms right after saving.
 */
package com.obdevia.countdowntimer.tracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {


    static final String MyPref = "userPref";
    static final String IS_FIRST_LUNCH = "IS_FIRST_LUNCH";
    static final String IS_ADFREE = "IS_ADFREE";
    static final String IS_DAILY = "IS_DAILY";


    public static boolean isFirstLaunch(Context context){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // False until setFirstLaunch stores a value.
        return preferences.getBoolean(IS_FIRST_LUNCH,false);
    }

    public static void setFirstLaunch(Context context,boolean value){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(IS_FIRST_LUNCH,value);
        editor.commit();
        // Both reminders are scheduled on every call, whatever value was stored.
        Console.remind24(context);
        Console.remind3hour(context);
    }


    public static boolean isDAILY(Context context){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to true, so daily reminders stay on until turned off.
        return preferences.getBoolean(IS_DAILY,true);
    }

    public static void setDAILY(Context context,boolean value){
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(IS_DAILY,value);
        // commit writes before returning, so the stored value is in place before rescheduling.
        editor.commit();
        // Turning the flag off cancels nothing; the 112 handler in DailyAlarmReceiver reads the
        // flag and stops the chain itself.
        if (value){
            Console.remind24(context);
            Console.remind3hour(context);
        }
    }




}
