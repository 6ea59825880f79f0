// Stand-in for Google's consent SDK ConsentInformation. No server tells the location here, so
// it is the debug geography or unknown, and either way the request counts as in the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        // Each call makes a new object, while the SDK returns one shared instance.
        return new ConsentInformation();
    }

    public void setDebugGeography(DebugGeography debugGeography) {
    }

    // Answers on the main thread; no status is stored here, so it is always UNKNOWN.
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
