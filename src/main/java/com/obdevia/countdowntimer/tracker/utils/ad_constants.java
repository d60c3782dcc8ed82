/*
 * Holds one shared interstitial ad in static fields, loads it with or without the non-personalized
 * flag, and shows a dialog that lets the user choose ad personalization. LoadAd builds the request
 * from npaflag, and setnpa derives npaflag from the stored consent status, so setnpa must run
 * before LoadAd for a consent choice to affect the next request. BackPressedAd shows the ad when
 * it is ready and otherwise starts a load. Closing a shown ad reloads it through BackScreen, which
 * takes its context from MainActivity.con. showPersonalizeDialog only reports the user's choice to
 * a listener and does not change npaflag itself.
 */
package com.obdevia.countdowntimer.tracker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.interfaces.TwoButtonDialogListener;

public class ad_constants {

    public static String AD_Banner_ID_TEST = "ca-app-pub-3940256099942544/6300978111";

    public static String AD_Full_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_Full = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Replaced on every LoadAd call, so it always reflects the most recent request.
     */
    public static AdRequest interstial_adRequest;
    static boolean stopDownloading;
    /**
     * Null until LoadAd first runs; every caller shares this one instance.
     */
    public static InterstitialAd admob_interstitial;
    /**
     * Starts at -1 and is set to 0 only after an ad is actually shown.
     */
    public static int adcount = -1;
    /**
     * Read only when a request is built, so a change applies from the next load onward.
     */
    public static boolean npaflag = false;

    public static String[] publisherIds = {"pub-0000000000000000"};


    /**
     * Each call creates a fresh InterstitialAd and drops the previous one, even if that one had
     * already loaded. Any exception is printed, which can leave a new ad object that never
     * received a request.
     */
    public static void LoadAd(Context con) {
        try {

            admob_interstitial = new InterstitialAd(con);
            admob_interstitial.setAdUnitId(AD_Full);
            if (npaflag) {
                Log.d("NPA", npaflag + "");
                Bundle extras = new Bundle();
                // The AdMob adapter reads an "npa" extra of "1" as a request for non-personalized
                // ads.
                extras.putString("npa", "1");
                interstial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();


            } else {
                Log.d("NPA", npaflag + "");

                interstial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new InterstitialAdListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class InterstitialAdListener extends AdListener {
        InterstitialAdListener() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }

        /**
         * Reloading as soon as the ad closes gives a later BackPressedAd call an ad to show.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Load the next interstitial.
            ad_constants.BackScreen();
        }
    }

    public static void BackScreen() {
        try {
            // Needs MainActivity.con to be set before this runs.
            LoadAd(MainActivity.con);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * There are three cases: a null or not-yet-loaded ad starts a load and shows nothing on this
     * call, while a loaded ad is shown and adcount is reset. For example, the first call after
     * startup only loads, and a later call made after loading finishes shows the ad.
     */
    public static void BackPressedAd() {

        if (admob_interstitial == null) {

            BackScreen();
        } else if (admob_interstitial.isLoaded()) {

            admob_interstitial.show();
            adcount = 0;

        } else {

            BackScreen();
        }

    }




    /**
     * The dialog is non-cancelable, so only the two buttons close it. Cancel dismisses the dialog
     * and then calls listener.onCancel.
     */
    public static void showPersonalizeDialog(boolean isganerat, final Context con, String title, String d1, String d2, String d3, final TwoButtonDialogListener listener) {

        final Dialog dialog = new Dialog(con);
        dialog.setContentView(R.layout.alert_dialog_addmob);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDesc1 = dialog.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = dialog.findViewById(R.id.txtDesc2);
        TextView txtDesc3 = dialog.findViewById(R.id.txtDesc3);
        RadioButton rdoPersonalized = dialog.findViewById(R.id.radioPersonalized);
        RadioButton rdoNonPersonalized = dialog.findViewById(R.id.radioNonPersonalized);


        RadioGroup rgp = dialog.findViewById(R.id.radioGroup);

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtDesc1.setText(d1);
        txtDesc2.setText(d2);
        txtDesc3.setText(d3);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        // When isganerat is false, the radio matching the stored consent is pre-checked. An
        // UNKNOWN status leaves both radios unchecked.
        if (!isganerat) {
            Log.d(" consentStatus setti", ConsentInformation.getInstance(con).getConsentStatus() + "");


            rdoNonPersonalized.setChecked(ConsentInformation.getInstance(con).getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
            rdoPersonalized.setChecked(ConsentInformation.getInstance(con).getConsentStatus() == ConsentStatus.PERSONALIZED);

        }


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every state other than the personalized radio being checked reports false,
                // including when neither radio is checked.
                if (rgp.getCheckedRadioButtonId() == R.id.radioPersonalized) {
                    listener.onOk(true);
                } else {
                    listener.onOk(false);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }

            }
        });
        try {
            // Any failure to show the dialog is swallowed, and the listener is never called.
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Only PERSONALIZED and NON_PERSONALIZED change npaflag, so any other status keeps the
     * previous value, which starts as false.
     */
    public static void setnpa(Context con){
         if (ConsentInformation.getInstance(con).getConsentStatus() == ConsentStatus.PERSONALIZED) {
        npaflag = false;
        }
         if ( ConsentInformation.getInstance(con).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
        npaflag = true;
        }
        Log.d("consentStatus setting", "" + ConsentInformation.getInstance(con).getConsentStatus());
    }

}
