package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.RectF;

public class StickerUtils {

    // Smallest axis-aligned rectangle around the x, y pairs in points.
    public static void toBoundingRect(RectF rect, float[] points) {
        rect.set(points[0], points[1], points[0], points[1]);
        // Reads whole x, y pairs only, so a trailing odd value is ignored; points needs at least
        // one pair.
        for (int i = 2; i + 1 < points.length; i += 2) {
            rect.union(points[i], points[i + 1]);
        }
    }
}
