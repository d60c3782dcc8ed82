/*
 * Settings screen that binds switches and password fields to the default shared preferences and
 * offers theme and ad-consent dialogs. onCreate applies the stored theme and wires the consent
 * row. It then runs initPreferences, findViews, loadSettings and setListeners in that order, so
 * the shared editor exists before use and switch states are set before any listener can react.
 * Each inner listener writes its change straight through the one shared prefsEditor.
 * saveColorThemeId stores a chosen theme id and closes the screen with result code 3.
 */
package com.obdevia.countdowntimer.tracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.imagepicker.features.ColorPicker.ColorTheme;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.adapter.ThemeAdapter;
import com.obdevia.countdowntimer.tracker.interfaces.TwoButtonDialogListener;
import com.obdevia.countdowntimer.tracker.utils.AppPref;
import com.obdevia.countdowntimer.tracker.utils.ItemOffsetDecoration;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

public class AppSettingActivity extends AppCompatActivity {

    AppSettingActivity settingActivity;
    ThemeAdapter colorAdapter;
    Button btnTheme;
    /**
     * Keys in the default preferences. The goal switch is loaded from and saved to the key held in
     * PREF_MOTIVATION_NOTIFICATIONS_KEY, and the motivation switch uses the key in
     * PREF_GOAL_NOTIFICATIONS_KEY.
     */
    private static String PREF_MOTIVATION_NOTIFICATIONS_KEY = "pref_enableMotivationNotifications";
    private static String PREF_GOAL_NOTIFICATIONS_KEY = "pref_enableGoalNotifications";
    private static String PREF_ENABLE_PASSWORD_KEY = "pref_enablePassword";
    /**
     * Holds the password as typed, or an empty string once protection is switched off.
     */
    private static String PREF_PASSWORD_KEY = "prefPassword";
    private Toolbar toolbar;
    SwitchCompat swGoalNotifications;
    SwitchCompat swMotivationNotification;
    SwitchCompat swEnablePassword;
    EditText etPassword;
    EditText etPasswordConfirm;
    SharedPreferences prefs;
    /**
     * Single editor created in initPreferences and shared by every listener and by
     * saveColorThemeId; it is null until initPreferences runs.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Theme dialog built by ThemeButtonClickListener, kept here so onPause can dismiss it.
     */
    Dialog dialog;
    Context context;
    RelativeLayout relAdSettings;
    RelativeLayout relAdSettingButton;
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the theme dialog from staying attached to a window that is leaving
        // the foreground; clearing the field lets a later click build a fresh one.
        if (dialog!= null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Writes the theme id under ColorThemeID, sets result code 3 for whoever started this
     * activity, and finishes; the id is returned unchanged. apply writes asynchronously, and
     * prefsEditor must already exist.
     */
    public int saveColorThemeId(int themeId)
    {
        this.prefsEditor.putInt("ColorThemeID", themeId);
        this.prefsEditor.apply();
        setResult(3);
        finish();
        return themeId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ColorTheme.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context =this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
        relAdSettings = findViewById(R.id.relAdSettings);
        relAdSettingButton = findViewById(R.id.relAdSettingButton);
        // The consent row gets a click handler only when the request location is in the EEA or
        // unknown; elsewhere the whole section is hidden.
        if (ConsentInformation.getInstance(AppSettingActivity.this).isRequestLocationInEeaOrUnknown()) {
            relAdSettingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
        else
        {
            relAdSettings.setVisibility(View.GONE);
        }
        // Shared static counter, read again in onBackPressed. For example, if it was 3 before this
        // screen opened it becomes 4 here, so a back press will call BackPressedAd.
        ad_constants.adcount++;
        // initPreferences has to precede loadSettings and setListeners, which use prefs and
        // prefsEditor. loadSettings runs before setListeners so its setChecked calls reach no
        // listener and trigger no writes or password checks.
        initToolbar();
        initPreferences();
        findViews();
        loadSettings();
        setListeners();
        if (getIntent().getExtras() != null)
        {
            if(getIntent().getBooleanExtra("scrollBottom",false)) {
                final ScrollView scrollView = findViewById(R.id.scrollMain);
                // Posting defers the scroll until after layout, when getBottom returns a measured
                // value.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                });
            }
        }
    }

    private void showDialog()
    {
        // Cancel leaves the consent status unchanged. OK records personalized or non-personalized
        // consent depending on isPrivacy, then calls setnpa with the new status in place.
        ad_constants.showPersonalizeDialog(false, this,getString(R.string.app_name),getString(R.string.app_description1),getString(R.string.app_description2),getString(R.string.app_description3), new TwoButtonDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(boolean isPrivacy) {

                if (isPrivacy) {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                } else {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                ad_constants.setnpa(context);

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    private void findViews(){
        this.swGoalNotifications = findViewById(R.id.swGoalNotifications);
        this.swMotivationNotification = findViewById(R.id.swMotivationNotification);
        // The initial state comes from AppPref here, but loadSettings later sets this switch again
        // from its preference key, so that stored value is what shows.
        if (AppPref.isDAILY(this))
            this.swMotivationNotification.setChecked(true);
        else
            this.swMotivationNotification.setChecked(false);
        this.swEnablePassword = findViewById(R.id.swEnablePassword);
        this.etPassword = findViewById(R.id.etPassword);
        this.etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
        this.btnTheme = findViewById(R.id.btnTheme);
    }
    private void setListeners(){
        this.swGoalNotifications.setOnCheckedChangeListener(new GoalSwitchListener(this));
        this.swMotivationNotification.setOnCheckedChangeListener(new MotivationSwitchListener(this));
        this.swEnablePassword.setOnCheckedChangeListener(new PasswordSwitchListener(this));
        this.btnTheme.setOnClickListener(new ThemeButtonClickListener(this));
    }
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
    }


    private void loadSettings(){
        // Both notification switches default to on and password protection defaults to off when
        // nothing has been stored yet.
        this.swGoalNotifications.setChecked(this.prefs.getBoolean(PREF_MOTIVATION_NOTIFICATIONS_KEY, true));
        this.swMotivationNotification.setChecked(this.prefs.getBoolean(PREF_GOAL_NOTIFICATIONS_KEY, true));
        this.swEnablePassword.setChecked(this.prefs.getBoolean(PREF_ENABLE_PASSWORD_KEY, false));
        if (this.swEnablePassword.isChecked()) {
            // Both fields get the stored password, so an enabled switch is shown next to a
            // matching pair.
            String str = this.prefs.getString(PREF_PASSWORD_KEY, "");
            this.etPassword.setText(str);
            this.etPasswordConfirm.setText(str);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the screen; an ad is then shown when the
        // counter is 0 or has reached at least 4.
        if ((ad_constants.adcount >= 4) || (ad_constants.adcount == 0))
            ad_constants.BackPressedAd();
    }

    /**
     * Saves the goal switch state immediately on each toggle.
     */
    class GoalSwitchListener implements CompoundButton.OnCheckedChangeListener {

        final AppSettingActivity activity;

        GoalSwitchListener(AppSettingActivity act) {
            activity = act;
        }

        @Override
        public void onCheckedChanged(
                CompoundButton buttonView,
                boolean isChecked) {
            prefsEditor.putBoolean(
                    PREF_MOTIVATION_NOTIFICATIONS_KEY,
                    isChecked);
            prefsEditor.apply();
        }

    }

    class MotivationSwitchListener implements CompoundButton.OnCheckedChangeListener {

        final AppSettingActivity activity;

        MotivationSwitchListener(AppSettingActivity act) {
            activity = act;
        }

        @Override
        public void onCheckedChanged(
                CompoundButton buttonView,
                boolean isChecked) {

            // Updates AppPref's daily flag as well as the preference key, keeping both sources
            // that findViews and loadSettings read in step.
            AppPref.setDAILY(getApplicationContext(), isChecked);
             prefsEditor.putBoolean(
                     PREF_GOAL_NOTIFICATIONS_KEY,
                     isChecked);
            prefsEditor.apply();
        }

    }

    class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {

        final AppSettingActivity activity;

        PasswordSwitchListener(AppSettingActivity act) {
            activity = act;
        }

        @Override
        public void onCheckedChanged(
                CompoundButton buttonView,
                boolean isChecked) {
            // Enabling sticks only when both fields hold the same password of at least 4
            // characters. For example, '1234'/'1234' is saved, while 'abc' or '1234'/'1235' is
            // rejected; both fields empty gets its own message.
            if (isChecked) {
                String password = activity.etPassword.getText().toString();
                String passwordConfirm = activity.etPasswordConfirm.getText().toString();
                if (password.equals("") && passwordConfirm.equals("")) {
                    // setChecked(false) re-enters this listener with isChecked false, which clears
                    // both fields and stores protection off with an empty password. The outer call
                    // then skips the block below because its own isChecked is still true.
                    swEnablePassword.setChecked(false);
                    Toast.makeText(getApplicationContext(),"Password can not be empty",Toast.LENGTH_SHORT).show();
                }else {
                    // When only the confirm field has text, the empty password fails this length
                    // check.
                    if (password.length() >= 4) {
                        if (password.equals(passwordConfirm)) {
                            activity.prefsEditor.putBoolean(
                                    PREF_ENABLE_PASSWORD_KEY,
                                    true);
                            activity.prefsEditor.putString(
                                    PREF_PASSWORD_KEY,
                                    password);
                            activity.prefsEditor.apply();
                        } else {
                            Toast.makeText(getApplicationContext(), "Password does not match", Toast.LENGTH_SHORT).show();
                            swEnablePassword.setChecked(false);
                        }
                    } else
                    {
                        Toast.makeText(getApplicationContext(), "Password must be greater than 4 digit", Toast.LENGTH_SHORT).show();
                        swEnablePassword.setChecked(false);
                    }
                }
            }
            // Reached directly when the user switches protection off, or through the re-entrant
            // unchecking above after a rejected attempt.
            if (!isChecked){
                activity.etPassword.setText("");
                activity.etPasswordConfirm.setText("");
                activity.prefsEditor.putBoolean(
                        PREF_ENABLE_PASSWORD_KEY,
                        false);
                activity.prefsEditor.putString(
                        PREF_PASSWORD_KEY,
                        "");
                activity.prefsEditor.apply();
            }
        }

    }
    /**
     * Opens the theme picker: a dialog holding a grid of ThemeAdapter items built from
     * ColorTheme.getColorStyles.
     */
    class ThemeButtonClickListener implements View.OnClickListener
    {

        /**
         * Stores the activity in the outer field settingActivity, which serves as the context for
         * the dialog and grid.
         */
        ThemeButtonClickListener(AppSettingActivity activity)
        {
            AppSettingActivity.this.settingActivity = activity;
        }

        /**
         * Hides the soft keyboard first, since a password field may still have focus. It then
         * builds the dialog and stores it in the dialog field so onPause can dismiss it.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onClick(View view)
        {
            ((InputMethodManager)AppSettingActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnTheme.getWindowToken(), 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity);
            View dialogLayout = getLayoutInflater().inflate(R.layout.colordialog, null);
            builder.setView(dialogLayout);
            dialog = builder.create();
            // A transparent window background means only the inflated layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            RecyclerView rvcolorView = dialogLayout.findViewById(R.id.colorview);
            // Three items per row, spaced by the spacing dimension.
            rvcolorView.setLayoutManager(new GridLayoutManager(AppSettingActivity.this.settingActivity, 3));
            rvcolorView.addItemDecoration(new ItemOffsetDecoration(AppSettingActivity.this.settingActivity, R.dimen.spacing));
            colorAdapter = new ThemeAdapter(settingActivity, ColorTheme.getColorStyles());
            rvcolorView.setAdapter(colorAdapter);
            dialog.setContentView(dialogLayout);
            dialog.create();
            dialog.show();
        }
    }
}
