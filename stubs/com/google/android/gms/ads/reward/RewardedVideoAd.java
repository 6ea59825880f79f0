// Stand-in for Google Mobile Ads' RewardedVideoAd. No video ever loads here: a() is false, b()
// shows nothing and the listener is never called.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    // Is a video loaded.
    public boolean a() {
        return false;
    }

    // Shows the loaded video.
    public void b() {
    }
}
