package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.drawable.Drawable;

/**
 * An icon drawn at a corner of the current sticker: 0 top left, 1 top right, 2 bottom left,
 * 3 bottom right. Touches on it go to its event.
 */
public class StickerIcon {
    final Drawable drawable;
    /**
     * Index 0 to 3 into the sticker's mapped corners.
     */
    final int position;
    TextEditListener iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    /**
     * Must be set before the icon can be touched, since StickerView calls the event directly.
     */
    public void setIconEvent(TextEditListener iconEvent) {
        this.iconEvent = iconEvent;
    }
}
