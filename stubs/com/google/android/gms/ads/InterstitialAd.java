// Stand-in for Google Mobile Ads' InterstitialAd. No ad ever loads here: a() is false, b() shows
// nothing, and the unit id, listener and requests are not used.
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

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(AdListener listener) {
        setAdListener(listener);
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    // Is an ad loaded.
    public boolean a() {
        return false;
    }

    // Shows the loaded ad.
    public void b() {
    }
}
