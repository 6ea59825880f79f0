package com.pellerel.extrachristmasblendingphoto.stickerlib;

/**
 * Flips horizontally: its flip direction is 1.
 */
public class FlipIconEvent extends IconEvent {

    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
