// Stand-in for Google Mobile Ads' InterstitialAd under its short name.
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {
    public g(Context context) {
        super(context);
    }
}
