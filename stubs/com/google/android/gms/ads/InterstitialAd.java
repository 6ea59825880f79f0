// Stand-in for Google Mobile Ads' InterstitialAd. No ad ever loads here: isLoaded() is false,
// show() shows nothing, and the unit id, listener and requests are not used.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
