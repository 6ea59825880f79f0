// Stand-in for Google's consent SDK ConsentInformation. The only location known here is the
// debug geography, so the request is in the EEA exactly when that is set to EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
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

    // Is the request's location in the EEA.
    public boolean e() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }
}
