/*
 * Three touch-phase callbacks, for down, move and up, each given the StickerView and its
 * MotionEvent.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.view.MotionEvent;

public interface TextEditListener {
    void onTouchDown(StickerView sticker, MotionEvent event);
    void onTouchMove(StickerView sticker, MotionEvent event);
    void onTouchUp(StickerView sticker, MotionEvent event);
}
