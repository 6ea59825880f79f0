package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a panel at once (its visibility changes before the call returns) with a short fade.
 */
public class ViewAnimator {

    public static void show(View view) {
        fade(view, View.VISIBLE, 0, 1);
    }

    public static void hide(View view) {
        fade(view, View.GONE, 1, 0);
    }

    private static void fade(View view, int visibility, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        // Show and hide both fade over 200 milliseconds.
        animation.setDuration(200);
        view.startAnimation(animation);
        // Set after startAnimation, so the new visibility already holds when the call returns.
        view.setVisibility(visibility);
    }
}
