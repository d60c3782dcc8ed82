package com.obdevia.countdowntimer.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdevia.countdowntimer.tracker.activities.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric is the host. Launches Splash_Activity as Android would, answers the
 * first-launch consent dialog with OK, runs the main looper and its delayed tasks until the next
 * screen starts, starts it, and prints the texts it shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("Consent dialog:");
            print(consent.getWindow().getDecorView());
            System.out.println("-> OK");
            consent.findViewById(R.id.btnOk).performClick();
        }
        for (int second = 0; second < 20 && shadowOf(splash).peekNextStartedActivity() == null; second++) {
            Host.idleFor(1000);
        }
        Activity main = Host.startNext(splash);
        Host.idleFor(1000);
        System.out.println(main.getClass().getSimpleName() + " shows:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
