package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pellerel.extrachristmasblendingphoto.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {

    public static File createImageFile(Context context, String appName) {
        // A seconds-resolution name, so two files created in the same second get the same path.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = timestamp+".jpg";
        String filePath;
        // If the DCIM folder cannot be created, getDcimDirectory returns "" and the file goes to
        // the app's files folder, as when no storage is mounted.
        String dcimDirectory = isExternalStorageMounted() ? getDcimDirectory(appName) : "";
        if (!TextUtils.isEmpty(dcimDirectory)) {
            filePath = dcimDirectory+File.separator+imageFileName;
        } else {
            filePath = context.getFilesDir().getPath()+File.separator+imageFileName;
        }
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
    // Get absolute path of the app folder in the DCIM directory, or "" if it can't be created
    public static String getDcimDirectory(String appName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), appName);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return "";
            }
        }
        return folder.getAbsolutePath();
    }
    public static void saveUnlockState(Context context, int level, boolean unlocked) {
        //Stores the unlock state of the given position
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("position_" + level, unlocked);
        // Synchronous commit, so the flag is on disk before the caller refreshes lock icons.
        editor.commit();
    }


    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * Loads a drawable from the assets folder. In case of error loading the drawable
     * the launcher background drawable is returned.
     *
     * @param context   a context
     * @param assetPath path to the drawable asset
     * @return an Drawable representation of the asset
     */
    public static Drawable loadAssetDrawable(Context context, String assetPath) {
        Drawable drawable;
        try {
            InputStream stream = context.getAssets().open(assetPath);
            drawable = Drawable.createFromStream(stream, null);
            stream.close();
        } catch (IOException ex) {
            drawable = context.getResources().getDrawable(R.drawable.ic_launcher_background);
        }
        return drawable;
    }
}
