// Stand-in for Google Mobile Ads' AdListener. No ad loads here, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed here; the SDK's class also has onAdLoaded and others.
     */
    public void onAdClosed() {
    }
}
