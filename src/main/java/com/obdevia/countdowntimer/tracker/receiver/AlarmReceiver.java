/*
 * Turns an event's one-shot alarm into a notification. Console.setalarm schedules a broadcast to
 * this receiver with the event id as "alarmRequestCode". onReceive looks up that id's title in
 * dbHelper and builds a notification; tapping it opens MainActivity with the id as "taskid", and
 * it is posted under the same id.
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
import com.obdevia.countdowntimer.tracker.database.dbHelper;

public class AlarmReceiver extends BroadcastReceiver {

    Notification.Builder mNotifyBuilder;
    public static final String NOTIFICATION_CHANNEL_ID = "com.obdevia.countdowntimer.tracker";
    public static int MID = 1;
    int code = 0;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Zero is the default when the extra is missing, and the guard below treats it as no
        // event, so ids passed to setalarm must be nonzero.
        code = intent.getIntExtra("alarmRequestCode",0);
        Log.e("BroadcastReceiver1","Code="+code);
        if (code!=0) {

            String title = new dbHelper(context, "").getInfoForNotification(code);
            Log.e("BroadcastReceiver", "Code=" + code + ", Title = " + title);

            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward instead of stacking
            // another copy.
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.putExtra("taskid",code);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With the event id as request code, each event gets its own content intent, and
        // FLAG_UPDATE_CURRENT refreshes its "taskid" extra if one exists.
        PendingIntent pi = PendingIntent.getActivity(context, code, intent1,PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel notificationChannel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, "EventCompleted", importance);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Creating a channel that already exists keeps its settings, so doing this on
                // every alarm is harmless.
                mNotifyMgr.createNotificationChannel(notificationChannel);

                mNotifyBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_untitled)
                        .setContentTitle(title)
                        .setContentText("Your event is completed..")
                        .setAutoCancel(true)
                        .setContentIntent(pi)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

            } else {
                // Before Android O there are no channels, so priority and vibration are set on
                // each notification instead.
                mNotifyBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_untitled)
                        .setContentTitle(title)
                        .setContentText("Your event is completed..")
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setContentIntent(pi)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            // Posting under the event id means a repeat alarm for the same event replaces its
            // earlier notification.
            mNotifyMgr.notify(code, mNotifyBuilder.build());

        }
    }
}
