/*
 * Starts the Mobile Ads library with the given context in one pass-through call.
 */
package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsHelper {

    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
