/*
 * Callback through which BackAdapter reports the tapped thumbnail's position.
 */
package com.pellerel.extrachristmasblendingphoto.TEST.util;

public interface BackSelectListener {
    void onBackSelected(int position);
}
