/*
 * Touch handler that does nothing on down and move and, on touch up, removes the StickerView's
 * current sticker.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.view.MotionEvent;

public class DeleteIconEvent implements TextEditListener {
    @Override
    public void onTouchDown(StickerView sticker, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView sticker, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView sticker, MotionEvent event) {
        sticker.removeCurrentSticker();
    }
}
