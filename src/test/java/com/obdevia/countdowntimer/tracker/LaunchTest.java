/*
 * Walks the splash screen through its consent paths with a controlled looper clock, then checks
 * the stored consent status, the static npa flag and whether the main screen is started. idleFor
 * brackets the splash delay between 2.9 and 3.1 seconds, and the cancel and back tests idle long
 * past it to show nothing is started late. Robolectric gives each test a fresh application, so
 * consent is stored only where a test sets it, while the static flag is set by hand.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.dialog;
import static com.obdevia.countdowntimer.tracker.Host.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.activities.Splash_Activity;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launch through the consent dialog and the ad stand-in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAsksConsentThenOpensMainAfterTheMissingAd() throws Exception {
        ad_constants.npaflag = false;
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Dialog consent = dialog();
        assertTrue(consent.isShowing());
        ((RadioButton) consent.findViewById(R.id.radioNonPersonalized)).setChecked(true);
        consent.findViewById(R.id.btnOk).performClick();

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app()).getConsentStatus());
        assertTrue(ad_constants.npaflag);
        // Nothing is started before 2.9 s, but main is started by 3.1 s.
        idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        dialog().findViewById(R.id.btnCancel).performClick();
        // Twenty seconds covers any pending delay; the app finishes and its consent stays unknown.
        idleFor(20000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app()).getConsentStatus());
    }

    @Test
    public void laterLaunchGoesStraightOnWithTheStoredChoice() {
        // The flag starts true so the test sees it recomputed from the stored personalized
        // consent, with no dialog shown.
        ad_constants.npaflag = true;
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        assertNull(dialog());
        assertFalse(ad_constants.npaflag);
        idleFor(3100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWithBackBeforeTheTimersOpensNothing() {
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class).setup();
        splash.get().onBackPressed();
        // Back and a full teardown before the delay runs out must leave nothing started.
        splash.pause().stop().destroy();
        idleFor(20000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
