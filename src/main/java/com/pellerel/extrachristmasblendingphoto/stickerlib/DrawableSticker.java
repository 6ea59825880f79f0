/*
 * Sticker that paints any drawable through its transformation matrix at the drawable's intrinsic
 * size, with bounds fixed at construction. setAlpha changes the drawable, so the next draw shows
 * it.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Rect bounds;
    private float baseSize = 120.0f;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Drawables without an intrinsic size report -1, which would give this rect a negative
        // width or height.
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public Sticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Path clipPath = new Path();
        // Balanced by restore, so the matrix applies only to this drawable.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
