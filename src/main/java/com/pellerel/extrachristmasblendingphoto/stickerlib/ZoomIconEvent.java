/*
 * onTouchDown snapshots the sticker matrix, its centre in view coordinates, and the finger's
 * distance and angle from that centre. Each move rebuilds the matrix from that snapshot, so scale
 * and rotation are measured from touch down, not from the previous move. The centre stays fixed
 * for the whole gesture.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Dragging this icon scales and rotates the current sticker about its centre, following the
 * finger's distance and angle from that centre.
 */
public class ZoomIconEvent implements TextEditListener {
    private final Matrix startMatrix = new Matrix();
    private final PointF center = new PointF();
    private float startDistance, startAngle;

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        startMatrix.set(sticker.getMatrix());
        sticker.mapCenterPoint(center, new float[2], new float[2]);
        startDistance = distance(event);
        startAngle = angle(event);
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        Matrix matrix = new Matrix(startMatrix);
        // Ratio of the current distance to the starting one; e.g. a finger that starts 50 px from
        // the centre and moves to 100 px gives 2.
        float scale = distance(event) / startDistance;
        matrix.postScale(scale, scale, center.x, center.y);
        matrix.postRotate(angle(event) - startAngle, center.x, center.y);
        sticker.setMatrix(matrix);
        view.invalidate();
    }

    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - center.x, event.getY() - center.y);
    }

    private float angle(MotionEvent event) {
        // atan2 returns -180 to 180 degrees. Where the finger crosses the left side the difference
        // jumps by 360, which is a full turn, so the rotation stays smooth.
        return (float) Math.toDegrees(Math.atan2(event.getY() - center.y, event.getX() - center.x));
    }
}
