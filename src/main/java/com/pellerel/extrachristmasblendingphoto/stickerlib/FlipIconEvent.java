package com.pellerel.extrachristmasblendingphoto.stickerlib;

/**
 * Differs from its base IconEvent only by returning a default count of 1.
 */
public class FlipIconEvent extends IconEvent {

    @Override
    protected int getDefaultCount() {
        return 1;
    }
}
