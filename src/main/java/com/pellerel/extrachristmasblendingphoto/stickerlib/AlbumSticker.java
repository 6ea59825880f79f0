/*
 * Sticker that draws a drawable, which must be a BitmapDrawable, through the sticker's
 * transformation matrix at its intrinsic size. The constructor keeps the drawable and its bitmap
 * and fixes the drawing bounds once from the intrinsic width and height. draw then applies the
 * base class matrix and paints the drawable into those bounds. setAlpha changes the drawable
 * itself, so the next draw shows the new alpha.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class AlbumSticker extends Sticker {
    private Drawable drawable;
    /**
     * Set once in the constructor, so a later change to the drawable's intrinsic size does not
     * resize it.
     */
    private final Rect bounds;
    private float borderWidth = 20.0f;
    private Bitmap bitmap;
    Context context;

    public AlbumSticker(Drawable drawable, Context context) {
        this.context = context;
        this.drawable = drawable;
        this.bitmap = toBitmap(drawable);
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // The cast throws ClassCastException for any drawable that is not a BitmapDrawable, so the
        // constructor accepts only bitmap-backed drawables.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
        return bitmapDrawable.getBitmap();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public Sticker setAlpha(int i) {
        this.drawable.setAlpha(i);
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void draw(Canvas canvas) {
        BitmapShader shader = new BitmapShader(this.bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float[] stops = new float[]{0.0f, 0.7f, 1.0f};
        int[] colors = new int[]{Color.WHITE, Color.WHITE, Color.TRANSPARENT};
        RadialGradient gradient = new RadialGradient(
                getWidth() / 2, getHeight() / 2, getBorderWidth(),
                colors, stops, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getBorderWidth());
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setAlpha(122);
        paint.setShader(shader);
        // The save/restore pair keeps the sticker matrix from applying to whatever the canvas
        // draws next.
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
}
