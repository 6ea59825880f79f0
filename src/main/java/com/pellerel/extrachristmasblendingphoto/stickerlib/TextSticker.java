/*
 * The setters only store values. updateText() builds the StaticLayout from the current text, paint
 * and alignment, and getWidth, getHeight and draw all read that layout, so they need updateText()
 * to have run at least once. The sticker alpha is kept apart from the text colour, and the two are
 * combined at draw time. The text size is 32 sp, converted to pixels once in the constructor.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Sticker that draws its text through the sticker matrix. Its size is measured by updateText(),
 * which must run after the text or its style changes.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text;
    private String fontName;
    private int textColor = Color.BLACK;
    private int alpha = 255;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void updateText() {
        // Layout.getDesiredWidth measures one line per paragraph, so the layout is as wide as the
        // longest paragraph, rounded up, and it breaks lines only at explicit newlines.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment).build();
    }

    @Override
    public Sticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(textColor);
        // Scales the colour's own alpha by the sticker alpha in integer math; e.g. colour alpha
        // 200 with sticker alpha 128 gives 25600 / 255 = 100.
        paint.setAlpha(Color.alpha(textColor) * alpha / 255);
        // save and restore limit the matrix to this sticker, so stickers drawn after it on the
        // same canvas are unaffected.
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }
}
