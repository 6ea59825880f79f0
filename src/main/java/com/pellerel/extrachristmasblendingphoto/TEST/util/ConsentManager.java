package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.pellerel.extrachristmasblendingphoto.AdRequestFactory;
import com.pellerel.extrachristmasblendingphoto.R;

/**
 * Stores the ad consent choice (0 none yet, 1 agree, 2 decline) in "PrefFile" and applies it to ad
 * requests.
 */
public class ConsentManager {


    public ConsentInformation consentInfo;
    public SharedPreferences prefs;

    private Context context;

    private int consentStatus;

    public String getConsentPrefKey() {
        // The key combines the package name and a string resource, so it is unique per app.
        return context.getPackageName() + context.getString(R.string.consent_pref_key);
    }

    //This method will apply user choice
    public void applyConsentChoice(int choice) {

        //Declare an instance of AdRequest factory class and call the method
        //to set the nonPersonalizedAds flag.
        //We pass the value true if the choice is 2.
        AdRequestFactory adRequestFactory = new AdRequestFactory();
        // Only choice 2 requests non-personalised ads; 1 and 0 leave them personalised.
        adRequestFactory.setNonPersonalizedAds(choice == 2);
    }
    /*Initialize The consent mechanism, if the choice is already saved
        in the shared preferences file then just apply the choice
        after calling the applyConsentChoice method.
        If the saved choice is zero, it means
        the user did not choose yet. Then requestConsentInfo method get called
     */
    public void initConsent(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("PrefFile", Context.MODE_PRIVATE);
        consentStatus = prefs.getInt(getConsentPrefKey(), 0);

        if (consentStatus == 0) {
            this.requestConsentInfo();
        } else {
            applyConsentChoice(consentStatus);
        }
    }

    // This method asks for the user's consent information and shows the consent
    //dialog if the user is in the EEA.
    public void requestConsentInfo() {

        //Create an instance of the ConsentInformation and set the debug flag.
        consentInfo = ConsentInformation.getInstance(context);
        // Forces EEA geography, so the dialog shows regardless of the device's real location.
        consentInfo.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        //Submit the consent info update request.
        consentInfo.requestConsentInfoUpdate(
                new String[]{context.getString(R.string.ad_publisher_id)},
                new ConsentInfoUpdateListener() {
                    //This method notify in case of success
                    //and check if the user is in the EEA.
                    //If it is true then the showConsentDialog() method get called.
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                            Log.d("npa", "is EEA");
                            showConsentDialog();
                        } else {
                            Log.d("npa", "is NOT EEA");
                        }
                    }
                    //Called when the update fails; nothing is done.
                    @Override
                    public void onFailedToUpdateConsentInfo(String s) {
                    }
                });
    }

    public void showConsentDialog() {

        //To display the consent dialog, we create a simple custom dialog
        //from the existing layouts.
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the user must pick a choice and then press close.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consent_ad);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //When the user clicks on a button we store the user choice
        //as 1 when the user agrees and 2 when not,
        //then applyConsentChoice gets called.
        TextView textView = (TextView) dialog.findViewById(R.id.textView);
        TextView textViewAccepted = (TextView) dialog.findViewById(R.id.textViewAccepted);
        TextView textViewDeclined = (TextView) dialog.findViewById(R.id.textViewDeclined);
        final Button agreeButton = (Button) dialog.findViewById(R.id.agreeButton);
        final Button noAgreeButton = (Button) dialog.findViewById(R.id.noAgreeButton);
        final Button closeWindow = (Button) dialog.findViewById(R.id.closeWindow);
        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getConsentPrefKey(), 1);
                // Saved before applying, so the choice survives a restart and the next initConsent
                // skips the dialog.
                editor.apply();
                applyConsentChoice(1);
                agreeButton.setVisibility(View.INVISIBLE);
                noAgreeButton.setVisibility(View.INVISIBLE);
                closeWindow.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textViewAccepted.setVisibility(View.VISIBLE);
            }
        });

        noAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getConsentPrefKey(), 2);
                editor.apply();
                applyConsentChoice(2);
                agreeButton.setVisibility(View.INVISIBLE);
                noAgreeButton.setVisibility(View.INVISIBLE);
                closeWindow.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textViewDeclined.setVisibility(View.VISIBLE);

            }
        });

        closeWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Set after show so the links in these texts become clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textViewAccepted.setMovementMethod(LinkMovementMethod.getInstance());
        textViewDeclined.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
