/*
 * Each public method funnels into share() with a fixed target package, or null for shareMore.
 * Every share therefore builds the same image/jpeg ACTION_SEND intent with the file as
 * EXTRA_STREAM, and only the delivery differs.
 */
package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends the exported JPEG with ACTION_SEND to one app, or to the system chooser.
 */
public class ShareHelper {
    private final Context context;
    private final File file;

    public ShareHelper(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public void shareFacebook() {
        share("com.facebook.katana");
    }

    public void shareInstagram() {
        share("com.instagram.android");
    }

    public void shareTwitter() {
        share("com.twitter.android");
    }

    public void shareWhatsapp() {
        share("com.whatsapp");
    }

    public void shareMore() {
        share(null);
    }

    // A null package goes through the chooser
    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // setPackage returns the same intent, so the conditional starts either the chooser wrapper
        // or the package-bound intent; if no installed activity matches that package,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(packageName == null ? Intent.createChooser(intent, null) : intent.setPackage(packageName));
    }
}
