/*
 * Builds the AdMob requests for the banner and interstitial ads. A network extras bundle asks for
 * G-rated, family-designed content, and when the static flag is set it also asks for
 * non-personalized ads.
 */
package com.pellerel.extrachristmasblendingphoto;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory extends Application {
    /**
     * Static, so a value set through any instance applies to requests built by every later
     * instance, including the new factory CropFragment creates for each request.
     */
    private static boolean nonPersonalizedAds = false;
    private boolean adsEnabled = true;
	private Boolean[] consentFlags = {false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false}; 
	public AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        extras.putBoolean("is_designed_for_families", true);
        
		   if (nonPersonalizedAds) {
		        Log.d("npa", "1");
                extras.putString("npa", "1");
            } else {
                Log.d("npa", "0");
            }
        
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
   }

    public void setNonPersonalizedAds(boolean flag) {
        nonPersonalizedAds = flag;
    }

	@Override
	public void onCreate() {
        super.onCreate();
    }

}
