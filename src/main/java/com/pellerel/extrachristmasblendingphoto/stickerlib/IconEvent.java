/*
 * Subclasses only choose the axis. Down and move do nothing, so each icon tap flips exactly once,
 * on release.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.view.MotionEvent;

/**
 * Flips the current sticker about its centre on release: horizontally when getFlipDirection()
 * is 1, vertically otherwise.
 */
public abstract class IconEvent implements TextEditListener {

    protected abstract int getFlipDirection();

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        boolean horizontal = getFlipDirection() == 1;
        // preScale mirrors in the sticker's own coordinates before its existing transform, so
        // pivoting on width/2, height/2 flips it in place; e.g. a 200x100 sticker pivots on 100,
        // 50.
        sticker.getMatrix().preScale(horizontal ? -1 : 1, horizontal ? 1 : -1,
                sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        if (horizontal) {
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        } else {
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        view.invalidate();
    }
}
