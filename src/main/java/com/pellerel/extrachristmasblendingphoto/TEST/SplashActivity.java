/*
 * Splash screen that shows the title, initialises ads and sets several unlock flags to false.
 * After one second it opens MainActivity and finishes itself. onDestroy removes the pending
 * launch, so leaving the splash early does not start MainActivity.
 */
package com.pellerel.extrachristmasblendingphoto.TEST;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pellerel.extrachristmasblendingphoto.R;
import com.pellerel.extrachristmasblendingphoto.TEST.util.AdsHelper;
import com.pellerel.extrachristmasblendingphoto.TEST.util.MediaUtils;

public class SplashActivity extends AppCompatActivity {
    Handler handler = new Handler();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView textView = (TextView) findViewById(R.id.stitle);
        textView.setText("EXTRA CHRISTMAS PHOTO BLENDING");
        context = this;


        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AdsHelper.init(this);

        // The preference defaults to true and is never written here, so unless another part of the
        // app stores false, indices 6 to 11 (six entries) are set to false on every launch.
        if (app_preferences.getBoolean("REWARDEDUP", true)) {
			for (int i = 6; i < 12; i++) {
				MediaUtils.saveUnlockState(this, i, false);
			}
        }

        handler.postDelayed(launchRunnable, 1000);
    }

    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the context field set in onCreate; the runnable runs only after onCreate has
            // stored it.
            startActivity(new Intent(context, MainActivity.class));
            overridePendingTransition(0, 0);

            finish();


        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }
}
