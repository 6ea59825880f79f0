/*
 * Base for drawable-backed stickers: it holds a transformation matrix and flip flags and does the
 * geometry, while subclasses supply size, drawable, alpha and drawing. Local coordinates run from
 * (0,0) to (width,height). mapPoints takes them into canvas space through the matrix, and contains
 * uses that to hit-test a canvas point against the rotated sticker. The float buffers are reused
 * by every call, so their contents hold only until the next call.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    private final float[] matrixValues = new float[9];
    private final float[] mappedPoints = new float[8];
    private final float[] pointBuffer = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final RectF dstRect = new RectF();
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public abstract Sticker setAlpha(int alpha);

    public Sticker setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix do not move the sticker.
        this.matrix.set(matrix);
        return this;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public void getCenterPoint(PointF dst) {
        // The center is in local coordinates, e.g. (50, 25) for a 100 by 50 sticker;
        // mapCenterPoint turns it into canvas coordinates.
        dst.set(getWidth() * 1.0F / 2, getHeight() * 1.0F / 2);
    }

    public void mapCenterPoint(PointF centerPoint, float[] dst, float[] src) {
        getCenterPoint(centerPoint);
        src[0] = centerPoint.x;
        src[1] = centerPoint.y;
        mapPoints(dst, src);
        centerPoint.set(dst[0], dst[1]);
    }

    // Corner points (x, y pairs) in local coordinates, ordered according to the flip state
    public void getBoundPoints(float[] dst){
        // Unflipped order is top-left, top-right, bottom-left, bottom-right. A horizontal flip
        // swaps x within each row and a vertical flip swaps the rows; e.g. width 100 and height 50
        // flipped horizontally give (100,0),(0,0),(100,50),(0,50).
        if(flippedHorizontally) {
            if(flippedVertically){
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0;
                dst[6] = 0;
                dst[7] = 0;
            }else {
                dst[0] = getWidth();
                dst[1] = 0;
                dst[2] = 0;
                dst[3] = 0;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0;
                dst[7] = getHeight();
            }
        } else {
            if(flippedVertically){
                dst[0] = 0;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0;
                dst[5] = 0;
                dst[6] = getWidth();
                dst[7] = 0;
            }else {
                dst[0] = 0;
                dst[1] = 0;
                dst[2] = getWidth();
                dst[3] = 0;
                dst[4] = 0;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            }
        }
    }

    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    public float getRotationAngle(Matrix matrix) {
        // For rotation θ with scale s, the matrix holds MSCALE_X = s·cosθ and MSKEW_X = -s·sinθ,
        // so negating atan2 gives θ; e.g. a 90 degree rotation has 0 and -1, atan2 gives -90 and
        // the result is 90.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }

    // Hit test: undoes the rotation so the point can be checked against an axis-aligned rectangle
    public boolean contains(float[] point) {
        // The mapped corners and the point are rotated by the same angle about the origin, which
        // keeps their relative positions, so the box test matches the rotated sticker.
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getCurrentAngle());
        getBoundPoints(boundPoints);
        mapPoints(mappedBounds, boundPoints);
        tempMatrix.mapPoints(mappedPoints, mappedBounds);
        tempMatrix.mapPoints(pointBuffer, point);
        StickerUtils.toBoundingRect(dstRect, mappedPoints);
        return dstRect.contains(pointBuffer[0], pointBuffer[1]);
    }

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public Matrix getMatrix() {
        // Returns the live matrix, not a copy, so changing it moves the sticker.
        return this.matrix;
    }

    public float getCurrentAngle() {
        return getRotationAngle(matrix);
    }
}
