package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtil {

    // Adds value (-100 to 400) to the red, green and blue channels; alpha is kept.
    public static ColorMatrixColorFilter createColorFilter(int value) {
        // Offsets are in 0-255 channel units and results are clamped: a channel of 100 plus 50
        // gives 150, and 400 turns any colour white.
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
    }
}
