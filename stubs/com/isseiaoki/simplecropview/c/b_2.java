package com.isseiaoki.simplecropview.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Stands in for the crop view library's helper that reads a picked image's Uri.
public class b_2 {
    public static Uri a(Context context, Intent intent) {
        Uri uri = intent.getData();
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // the provider does not grant persistable access: the Uri is still usable for now
        }
        return uri;
    }
}
