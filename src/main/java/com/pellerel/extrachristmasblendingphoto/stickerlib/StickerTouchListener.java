/*
 * Callback with one method that is handed a TextSticker.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

public interface StickerTouchListener {
    void onStickerSelected(TextSticker sticker);
}
