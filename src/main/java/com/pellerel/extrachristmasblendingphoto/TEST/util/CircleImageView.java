/*
 * Draws its image cropped to a circle centred in the padded area, with an optional ring stroke and
 * a translucent highlight while pressed. Every image setter turns the current drawable into a
 * bitmap wrapped in a BitmapShader. onSizeChanged computes the square circle bounds and the shader
 * matrix that scales the bitmap to cover them. Touches count only inside the circle, and a release
 * outside it becomes a cancel, so no click fires. Stroke colour and width and the highlight colour
 * and switch come from civ_ XML attributes or setters.
 */
package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pellerel.extrachristmasblendingphoto.R;

public class CircleImageView extends AppCompatImageView {

    private Shader shader;
    private Matrix shaderMatrix;
    private Bitmap bitmap;
    private Paint imagePaint;
    private Paint strokePaint;
    private Paint highlightPaint;
    private RectF strokeBounds;
    private RectF circleBounds;
    private boolean highlightEnabled;
    /**
     * Stays false while the superclass constructor runs, which may already set an image before
     * these paints exist; updateShader returns early until then, and the constructor calls it
     * itself at the end.
     */
    private boolean ready;
    /**
     * True from an ACTION_DOWN inside the circle until the next up or cancel.
     */
    private boolean highlighted;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // init config
        float strokeWidth = 0;

        int strokeColor = 0;
        int highlightColor = 0x32000000;
        boolean highlightEnabled = true;

        if ( attributeSet != null ) {

            TypedArray ta  = context.obtainStyledAttributes(
                            attributeSet,
                            R.styleable.CircleImageView,
                            0,
                            0);

            strokeColor = ta.getColor(R.styleable.CircleImageView_civ_strokeColor, 0);
            // Stroke width is read in whole pixels; 0 means drawStroke draws no ring.
            strokeWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_civ_strokeWidth, 0);
            highlightEnabled = ta.getBoolean(R.styleable.CircleImageView_civ_highlightEnable, true);
            highlightColor = ta.getColor(R.styleable.CircleImageView_civ_highlightColor, 0x32000000);

            ta.recycle();
        }

        // init
        shaderMatrix = new Matrix();
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeBounds = new RectF();
        circleBounds = new RectF();

        // config stroke
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // config highlight
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightEnabled = highlightEnabled;

        ready = true;

        // Picks up any drawable the superclass constructor set while ready was false.
        updateShader();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if ( drawable == null ) {
            return null;
        }

        if ( drawable instanceof BitmapDrawable ) {
            // A bitmap drawable hands over its own bitmap without rasterising.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Non-bitmap drawables are rasterised at their intrinsic size. A drawable with no
        // intrinsic size, reported as -1, such as a colour, is rasterised as one pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas  canvas = new Canvas(bitmap);
        // Bounds span the whole canvas so the drawable fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void updateShader() {
        if ( !ready ) {
            return;
        }

        bitmap = toBitmap(getDrawable());
        if ( bitmap == null ) {
            // Drops the previous image, so the circle is drawn as with no image set.
            imagePaint.setShader(null);
            return;
        }

        shader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);

        // Before layout circleBounds is empty, so the scale comes out 0; onSizeChanged redoes the
        // matrix once the size is known.
        updateShaderMatrix();
    }

    /**
     * Compares the Euclidean distance from the centre with the radius, half the square's width.
     * With bounds 100 wide centred at (50,50), a touch at (90,90) is about 56.6 away, more than
     * 50, so it is outside.
     */
    private boolean isInsideCircle(float x, float y) {
        float centerX = circleBounds.centerX();
        float centerY = circleBounds.centerY();

        double distance = Math.sqrt(
                Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));

        return distance <= circleBounds.width() / 2;
    }

    private void updateShaderMatrix() {
        if ( bitmap == null ) {
            return;
        }

        float scale;
        float dx;
        float dy;

        // Centre-crop: the shorter bitmap side is scaled to the diameter and the longer side is
        // centred. A 200x400 bitmap in a 100-wide circle at (0,0) gives scale 0.5, scaled height
        // 200, dy = 0 - 100 + 50 = -50, cutting 50 pixels off the top and bottom.
        if ( bitmap.getWidth() < bitmap.getHeight() ) {
            scale = circleBounds.width() / bitmap.getWidth();
            dx = circleBounds.left;
            dy = circleBounds.top - (bitmap.getHeight() * scale / 2) + (circleBounds.width() / 2);
        } else {
            scale = circleBounds.height() / bitmap.getHeight();
            dx = circleBounds.left - (bitmap.getWidth() * scale / 2) + (circleBounds.width() / 2);
            dy = circleBounds.top;
        }

        // setScale resets the matrix, so earlier values do not pile up; the translation is applied
        // after scaling, in view pixels.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
    }

    protected void drawHighlight(Canvas canvas) {
        if ( highlightEnabled && highlighted ) {
            canvas.drawOval(circleBounds, highlightPaint);
        }
    }

    /**
     * Fits the largest square inside the padding, centred along the longer axis. A 200x100 view
     * with no padding gives left 50, side 100, so the bounds are (50, 0, 150, 100).
     */
    protected void computeSquareBounds(RectF rectF) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();

        float left = getPaddingLeft();
        float top = getPaddingTop();

        if ( w > h ) {
            left += ((w - h) / 2);
        } else {
            top += ((h - w) / 2);
        }

        float sd = Math.min(w, h);

        rectF.set(left, top, sd + left, sd + top);
    }

    protected void drawStroke(Canvas canvas) {
        if ( strokePaint.getStrokeWidth() > 0 ) {
            canvas.drawOval(strokeBounds, strokePaint);
        }
    }

    protected void drawFill(Canvas canvas) {
        canvas.drawOval(circleBounds, imagePaint);
    }

    /**
     * Return the highlight color of view
     *
     * @return a highlight color
     */
    public int getHighlightColor() {
        return highlightPaint.getColor();
    }

    /**
     * Return the stroke color of view
     *
     * @return a stroke color
     */
    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    /**
     * Return the stroke width of view
     *
     * @return a stroke width
     */
    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /**
     * super.onDraw is not called, so the ImageView's own drawing and scale type play no part; the
     * image comes first, then the ring, then the highlight on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawFill(canvas);
        drawStroke(canvas);
        drawHighlight(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float strokeWidth = strokePaint.getStrokeWidth();
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // circleBounds; a width of 4 insets by 2.
        float indents = strokeWidth / 2;

        computeSquareBounds(circleBounds);

        strokeBounds.set(circleBounds);
        strokeBounds.inset(indents, indents);

        // circleBounds is now valid, so the bitmap is rescaled to it.
        updateShaderMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dealt = false;

        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                dealt = isInsideCircle(event.getX(), event.getY());
                // Returning false on a down outside the circle means this view gets no further
                // events of the gesture, which parents can then handle.
                if ( dealt == false ) {
                    return false;
                }

                highlighted = true;
                invalidate();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                highlighted = false;
                invalidate();

                // The highlight clears on release or cancel even when the finger has left the
                // circle, before the hit test. Outside the circle the superclass gets a cancel, so
                // it ends the press without a click.
                dealt = isInsideCircle(event.getX(), event.getY());
                if ( dealt == false ) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return false;
                }

                break;
        }
        // Moves and other actions return whatever the superclass returns; a down or up inside the
        // circle returns true even when the superclass returns false.
        dealt = super.onTouchEvent(event) ? true : dealt;

        return dealt;
    }

    /**
     * Only repaints; the new colour shows the next time the highlight is drawn.
     */
    public void setHighlightColor(int highlightColor) {
        highlightPaint.setColor(highlightColor);

        invalidate();
    }

    /**
     * Set the enable flag of current highlight to view's drawing
     *
     * @param enable true if view will display highlight
     */
    public void setHighlightEnable(boolean enable) {
        highlightEnabled = enable;

        invalidate();
    }

    /**
     * Each image setter lets the superclass store the new image first, then rebuilds the shader
     * from it so the circle shows it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        updateShader();
    }

    /**
     * The superclass resolves the URI to a drawable, which updateShader then rasterises like any
     * other.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        updateShader();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);

        invalidate();
    }

    /**
     * Changes the paint width and repaints; the ring's bounds stay as onSizeChanged last set them.
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);

        invalidate();
    }
}
