/*
 * Drives the settings screen through Robolectric and checks what each control leaves behind: the
 * default shared preferences, the alarms found through Host.armed, toasts, the ad consent status
 * and the static npa flag. The theme test also runs the full round trip from the main screen's
 * menu to settings and back, feeding the settings result to the main screen and checking the theme
 * of the recreated screen. Tests that move the default time zone rely on resetTimeZone running
 * after each one. The ad test sets the static flag itself because static fields outlive a single
 * test.
 */
package com.obdevia.countdowntimer.tracker;

import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.armed;
import static com.obdevia.countdowntimer.tracker.Host.dialog;
import static com.obdevia.countdowntimer.tracker.Host.idle;
import static com.obdevia.countdowntimer.tracker.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.countdowntimer.tracker.activities.AppSettingActivity;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.receiver.DailyAlarmReceiver;
import com.obdevia.countdowntimer.tracker.utils.AppPref;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * The settings screen's switches, password rules, theme and ad consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    /**
     * Host.localHourNow replaces the JVM-wide default zone; passing null restores the system
     * default so later tests do not run in a shifted zone.
     */
    @After
    public void resetTimeZone() {
        TimeZone.setDefault(null);
    }

    /**
     * The store the settings screen writes to, read back under the keys pref_enablePassword,
     * prefPassword and ColorThemeID.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void dailyReminderAndGoalSwitchesAreStored() {
        // Pins the local time of day to 3 so the alarms the daily switch arms are scheduled from a
        // fixed hour.
        Host.localHourNow(3);
        AppSettingActivity settings = open(AppSettingActivity.class, null, null);
        SwitchCompat daily = settings.findViewById(R.id.swMotivationNotification);
        // The switch starts on, so this first click turns the reminder off, clearing the flag and
        // the alarm with request code 111; the second click turns it back on and arms both 111 and
        // 112.
        daily.performClick();
        assertFalse(AppPref.isDAILY(app()));
        assertFalse(armed(DailyAlarmReceiver.class, 111));
        daily.performClick();
        assertTrue(AppPref.isDAILY(app()));
        assertTrue(armed(DailyAlarmReceiver.class, 111));
        assertTrue(armed(DailyAlarmReceiver.class, 112));

        settings.findViewById(R.id.swGoalNotifications).performClick();
        // A new screen instance reads the goal switch back unchecked, so the click was stored and
        // not only shown.
        assertFalse(((SwitchCompat) open(AppSettingActivity.class, null, null).findViewById(R.id.swGoalNotifications)).isChecked());
    }

    @Test
    public void passwordSwitchRefusesEmptyShortAndMismatchedPasswords() {
        AppSettingActivity settings = open(AppSettingActivity.class, null, null);
        SwitchCompat lock = settings.findViewById(R.id.swEnablePassword);
        // Each row is {password, confirmation, expected toast}: empty, three digits, then two
        // four-digit values that differ.
        String[][] tries = {{"", "", "Password can not be empty"}, {"123", "123", "Password must be greater than 4 digit"},
                {"1234", "1235", "Password does not match"}};
        for (String[] attempt : tries) {
            ((EditText) settings.findViewById(R.id.etPassword)).setText(attempt[0]);
            ((EditText) settings.findViewById(R.id.etPasswordConfirm)).setText(attempt[1]);
            // Every refused try must leave the switch unchecked and the stored flag false.
            lock.performClick();
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
            assertFalse(lock.isChecked());
            assertFalse(prefs().getBoolean("pref_enablePassword", false));
        }
        ((EditText) settings.findViewById(R.id.etPassword)).setText("1234");
        ((EditText) settings.findViewById(R.id.etPasswordConfirm)).setText("1234");
        // Four matching digits are accepted: the switch turns on and the password is stored as
        // typed.
        lock.performClick();
        assertTrue(lock.isChecked());
        assertTrue(prefs().getBoolean("pref_enablePassword", false));
        assertEquals("1234", prefs().getString("prefPassword", ""));
    }

    /**
     * Reads colorPrimary either from the activity's current theme (style 0) or from the given
     * style resource, so the two can be compared; recycle hands the array back, and it must not be
     * read afterwards.
     */
    static int colorPrimary(Activity activity, int style) {
        int[] attrs = {R.attr.colorPrimary};
        TypedArray colors = style == 0 ? activity.obtainStyledAttributes(attrs) : activity.obtainStyledAttributes(style, attrs);
        int color = colors.getColor(0, 0);
        colors.recycle();
        return color;
    }

    @Test
    public void themeDialogShowsEighteenColoursAndTheMainScreenTakesTheChosenOne() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        // Opening settings from the menu is caught as a start-for-result, and the same intent
        // builds the settings screen so its result can be fed back to this main screen.
        shadowOf(before).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(before).getNextStartedActivityForResult().intent;
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.btnTheme).performClick();
        RecyclerView grid = dialog().findViewById(R.id.colorview);
        // Laying the grid out 5000 pixels tall binds a holder for every item;
        // findViewHolderForAdapterPosition gives null for positions never bound.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 5000);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            colours.add(((CardView) grid.findViewHolderForAdapterPosition(i).itemView).getCardBackgroundColor().getDefaultColor());
        }
        // The set keeps distinct card colours only, so a size of 18 means eighteen different
        // colours.
        assertEquals(18, colours.size());
        // Tapping position 3 stores theme ID 4 and finishes settings with result code 3.
        Host.tapItem(grid, 3);
        assertEquals(4, prefs().getInt("ColorThemeID", 1));
        assertEquals(3, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Delivering that result and idling recreates the main screen: main.get() is a new
        // instance whose colorPrimary matches the red theme style.
        shadowOf(before).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        idle();
        assertNotSame(before, main.get());
        assertEquals(colorPrimary(main.get(), R.style.ef_RedTheme), colorPrimary(main.get(), 0));
    }

    @Test
    public void adSettingsRowAsksConsentAgainAndSetsNpa() {
        // With personalized consent stored, the dialog opens with that choice checked; switching
        // to non-personalized and pressing OK stores the new status and sets the npa flag.
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ad_constants.npaflag = false;
        open(AppSettingActivity.class, null, null).findViewById(R.id.relAdSettingButton).performClick();
        Dialog consent = dialog();
        assertTrue(((RadioButton) consent.findViewById(R.id.radioPersonalized)).isChecked());
        ((RadioButton) consent.findViewById(R.id.radioNonPersonalized)).setChecked(true);
        consent.findViewById(R.id.btnOk).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app()).getConsentStatus());
        assertTrue(ad_constants.npaflag);
    }
}
