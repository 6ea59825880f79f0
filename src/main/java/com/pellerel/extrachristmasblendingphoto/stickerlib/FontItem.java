/*
 * Pairs a Typeface with its name, which the font picker passes to its listener; no shown method
 * changes either after construction.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.Typeface;

public class FontItem {
    private Typeface typeface;
    private String name;

    FontItem(Typeface typeface, String name) {
        this.typeface = typeface;
        this.name = name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getName() {
        return name;
    }
}
