/*
 * Runs the daily reminder as a two-step chain of alarms set by Console. Code 111 comes from
 * remind24 at midnight and schedules the 7:00 alarm through remind3hour. Code 112 comes from
 * remind3hour; it posts the "Check your countdown event." notification and schedules the next
 * midnight, but only while AppPref.isDAILY is true. Any other code is ignored.
 */
package com.obdevia.countdowntimer.tracker.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.utils.AppPref;
import com.obdevia.countdowntimer.tracker.utils.Console;

public class DailyAlarmReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_CHANNEL_ID = "dailyNotificationCountdown";
    Notification.Builder mNotifyBuilder;
    int code = 0;
    /**
     * A fixed notification id, so each day's reminder replaces the previous one instead of piling
     * up.
     */
    public static int MID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {

        code = intent.getIntExtra("alarmRequestCode", 0);
        Log.i("Testing", "onReceive: " + code);


        // Just after midnight, the 7:00 time that remind3hour computes is still ahead on the same
        // day, so its future-only check passes.
        if (code == 111) {

            //  set reminder for next day
            Console.remind3hour(context);
        } else if (code == 112) {
            // With the daily flag off, neither the notification nor remind24 runs. The chain then
            // stops until AppPref.setDAILY(true), a boot or a clock change sets it up again.
            if (AppPref.isDAILY(context)) {
                Log.i("Testing", "onReceive:  112");
                setNofication(context);
                //set reminder for next day
                Console.remind24(context);
            }
        }





    }

    /**
     * Posts the generic daily reminder. It carries no event id, so tapping it only opens
     * MainActivity.
     */
    public void setNofication(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String title = "Countdown Event";
        // Request code 0 keeps this content intent apart from AlarmReceiver's per-event intents,
        // whose ids are always nonzero.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "DailyNotification", importance);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            mNotifyBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_untitled)
                    .setContentTitle(title)
                    .setContentText("Check your countdown event.")
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        } else {
            mNotifyBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_untitled)
                    .setContentTitle(title)
                    .setContentText("Check your countdown event.")
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        // MID is a static field, so the posted id is 1001 unless other code reassigns it.
        notificationManager.notify(MID, mNotifyBuilder.build());

    }
}
