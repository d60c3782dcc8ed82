/*
 * Sets up every alarm the app relies on again after boot, after an app update and after a clock
 * change. Each of those three actions runs the same three calls: one alarm per stored event, the
 * midnight reminder and the 7:00 reminder. The other package actions are matched but do nothing.
 */
package com.obdevia.countdowntimer.tracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdevia.countdowntimer.tracker.utils.Console;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Boot", "SystemBootReceiver");

        // A null intent or an empty action falls through without scheduling anything.
        if (intent != null) {
            String action = intent.getAction();

            if (action != null && !action.isEmpty()) {
                switch (action) {

                    case Intent.ACTION_MY_PACKAGE_REPLACED:
                        Console.setreciveralarm(context);
                        Console.remind24(context);
                        Console.remind3hour(context);
                        break;

                    case Intent.ACTION_TIME_CHANGED:
                        Console.setreciveralarm(context);
                        Console.remind24(context);
                        Console.remind3hour(context);
                        break;

                    case Intent.ACTION_PACKAGE_REMOVED:
                        break;
                    case Intent.ACTION_PACKAGE_REPLACED:
                        break;
                    case Intent.ACTION_PACKAGE_ADDED:
                        break;
                    case Intent.ACTION_PACKAGE_RESTARTED:
                        break;
                    // AlarmManager alarms do not survive a reboot, so all three must be set again
                    // here.
                    case Intent.ACTION_BOOT_COMPLETED:
                        Console.setreciveralarm(context);
                        Console.remind24(context);
                        Console.remind3hour(context);
                        break;
                    default:


                }
            }
        }
    }

}
