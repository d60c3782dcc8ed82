/*
 * Shows a splash screen while it obtains ad consent, loads one interstitial and then opens
 * MainActivity. onCreate starts a 15-second fallback and calls fornpa, which asks the consent SDK
 * for the status. Outside the EEA or with a known choice, fornpa sets ad_constants.npaflag and
 * calls afternpa; with an unknown choice it shows a dialog whose answer is saved before afternpa
 * runs. Ad_Show is the shared gate: while true, the fallback or a post-failure retry may navigate
 * and the first loaded ad may show, and clearing it hands navigation to the ad's close, the dialog
 * or GoToMainScreen.
 */
package com.obdevia.countdowntimer.tracker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.interfaces.TwoButtonDialogListener;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

import java.lang.ref.WeakReference;

public class Splash_Activity extends Activity {
    private InterstitialAd interstitialAd;
    private Boolean isLoaded = true;
    boolean Ad_Show = true;
    Splash_Activity splash_activity;
    /**
     * Held weakly so the asynchronous consent callback can check that the activity still exists
     * before opening a dialog on it.
     */
    private WeakReference<Splash_Activity> splash_activityWeakReference;
    Context context;
    private final Handler handler = new Handler();

    public void fornpa() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.addTestDevice("YOUR_TEST_DEVICE_ID");
        consentInformation
                .setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // The reply arrives later on a callback, so the splash may already be finishing when it
        // runs.
        consentInformation.requestConsentInfoUpdate(ad_constants.publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                Log.d("conse", ConsentInformation
                        .getInstance(context)
                        .isRequestLocationInEeaOrUnknown()+"");
                if (ConsentInformation
                        .getInstance(context)
                        .isRequestLocationInEeaOrUnknown()) {
                    // The three checks are separate, and each consent status leads to at most one
                    // branch.
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                        ad_constants.npaflag = false;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        ad_constants.npaflag = true;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN) {
                        // Clearing the gate stops the 15-second fallback from skipping past the
                        // consent dialog.
                        Ad_Show = false;
                        try {
                            if (splash_activityWeakReference.get() != null && !splash_activityWeakReference.get().isFinishing()) {
                                showDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ad_constants.npaflag = false;
                    afternpa();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

                // On failure the flag is left to ad_constants.setnpa, and ads then load as in the
                // other paths.
                ad_constants.setnpa(Splash_Activity.this);
                afternpa();

            }
        });
    }

    private void showDialog() {
        ad_constants.showPersonalizeDialog(true, this, getString(R.string.app_name), getString(R.string.app_description1), getString(R.string.app_description2), getString(R.string.app_description3), new TwoButtonDialogListener() {
            @Override
            public void onCancel() {
                // Cancelling closes the splash without opening MainActivity.
                finish();
            }

            @Override
            public void onOk(boolean b) {
                if (b) {
                    ConsentInformation
                            .getInstance(context)
                            .setConsentStatus(
                                    ConsentStatus.PERSONALIZED);
                } else {
                    ConsentInformation
                            .getInstance(context)
                            .setConsentStatus(
                                    ConsentStatus.NON_PERSONALIZED);
                }
                // The chosen status is saved before setnpa, so the flag reflects the user's answer
                // before ads load.
                ad_constants.setnpa(Splash_Activity.this);
                afternpa();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Fallback: if nothing has taken over navigation within 15 seconds, MainActivity opens
        // without an ad.
        handler.postDelayed(new DelayedMainRunnable(), 15 * 1000);
        context = this;
        splash_activity = this;
        splash_activityWeakReference = new WeakReference<Splash_Activity>(splash_activity);
        // context and the weak reference are set first because fornpa and its callbacks use both.
        fornpa();
    }

    /**
     * Builds a personalized or non-personalized request from npaflag and starts loading the
     * interstitial. Re-enabling Ad_Show lets the first loaded ad be shown. A reply that arrives
     * after the splash has left loads nothing.
     */
    public void afternpa() {
        if (isFinishing()) {
            return;
        }
        AdRequest adRequest;
        if (ad_constants.npaflag == false) {
            Log.d("NPA", "" + ad_constants.npaflag);
            adRequest = new AdRequest
                    .Builder()
                    .build();
        } else {
            Log.d("NPA", "" + ad_constants.npaflag);
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Each call creates a fresh interstitial, replacing any earlier one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ad_constants.AD_Full);
        interstitialAd.loadAd(adRequest);
        Ad_Show = true;
        interstitialAd.setAdListener(new InterstitialAdListener());
    }

    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            // Only the first load while the gate is open is shown. Once the fallback has
            // navigated, a late ad stays hidden.
            if (interstitialAd.isLoaded()) {
                if (Ad_Show == true) {
                    Ad_Show = false;
                    interstitialAd.show();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // After a failed load nothing is reloaded; three seconds later the app moves on if the
            // gate is still open.
            handler.postDelayed(new RetryMainRunnable(), 3000);
        }

        @Override
        public void onAdClosed() {
            // With the ad shown, the gate is closed, so only its closing leads to MainActivity.
            GoToMainScreen();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        class RetryMainRunnable implements Runnable {

            @Override
            public void run() {
                if (Ad_Show == true) {
                    GoToMainScreen();
                }
            }
        }
    }

    class DelayedMainRunnable implements Runnable {
        @Override
        public void run() {
            if (Ad_Show == true) {
                GoToMainScreen();
            }
        }
    }

    /**
     * Leaving the splash, by back or otherwise, drops the pending timers, and a late ad callback
     * then does nothing.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        Ad_Show = false;
        super.onDestroy();
    }

    private void GoToMainScreen() {
        // Closing the gate first stops a pending timer from starting MainActivity a second time.
        Ad_Show = false;
        Intent i = new Intent(Splash_Activity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
