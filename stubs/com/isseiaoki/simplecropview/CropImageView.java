/*
 * Keeps one crop frame in the loaded image's own coordinates and maps it through the rotation and
 * the view's image matrix for every touch, drawing and crop, so rotating turns the picture and the
 * frame together. A load sets the source, the shown bitmap and the frame, and crop needs them, so
 * it fails until a load has finished.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Stands in for the crop view library's CropImageView: shows the image fitted to the view with the
// frame outlined in the crop shape, lets the user drag the frame or its corners, rotates it, and
// crops and saves in that shape. Results are posted to the main looper.
public class CropImageView extends ImageView {
    /** Index of the mask used by TEXT and SHAPES: aphabet/p{shapeIndex}.png or shapes/p{shapeIndex}.png. */
    public static int shapeIndex = 0;
    /** The smallest side of the frame, in image pixels. */
    private static final float MIN_SIZE = 16;

    public enum CropMode { FREE, CIRCLE, BLUR_CIRCLE, HEART, STAR, POLYGONE, TEXT, SHAPES }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode mode = CropMode.FREE;
    private int count = 5;
    private int radius = 0;
    private boolean debug;
    private Uri sourceUri;
    private Bitmap source, shown, mask;
    private String maskName;
    private int angle;
    private final Matrix rotation = new Matrix();
    /** The frame, in the coordinates of the loaded (unrotated) image. */
    private RectF frame;
    /** What the finger drags: a corner of the frame (0 to 3 from the top left, clockwise), 4 the whole frame, -1 nothing. */
    private int drag = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(0xFFFFFFFF);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setStar_numbre(int count) {
        this.count = count;
    }

    public void setCorner_raduis(int radius) {
        this.radius = radius;
    }

    public RectF getActualCropRect() {
        // Returns the view's own frame object, so a caller that changes it moves the frame,
        // whereas the library computes and returns a new rect on each call.
        return frame;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public void rotateImage(RotateDegrees rotate) {
        angle = (angle + rotate.degrees + 360) % 360;
        show();
    }

    public LoadRequest load(Uri uri) {
        sourceUri = uri;
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        // The Uri is ignored and the crop is cut from the bitmap already shown, whereas the
        // library decodes the given source Uri again to crop at full size.
        return new CropRequest();
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    private void show() {
        if (source == null) return;
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        rotation.setRotate(angle);
        rotation.mapRect(bounds);
        rotation.postTranslate(-bounds.left, -bounds.top);
        shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true);
        setImageBitmap(shown);
    }

    /** The frame on the shown (rotated) image. */
    private RectF shownFrame() {
        RectF r = new RectF(frame);
        rotation.mapRect(r);
        return r;
    }

    /** Maps the loaded image's coordinates to the view's. */
    private Matrix viewMatrix() {
        Matrix m = new Matrix(rotation);
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) return false;
        Matrix m = viewMatrix(), inverse = new Matrix();
        m.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float w = source.getWidth(), h = source.getHeight(), min = Math.min(MIN_SIZE, Math.min(w, h));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = {frame.left, frame.top, frame.right, frame.top, frame.right, frame.bottom, frame.left, frame.bottom};
                m.mapPoints(corners);
                float reach = 24 * getResources().getDisplayMetrics().density;
                drag = frame.contains(p[0], p[1]) ? 4 : -1;
                for (int i = 3; i >= 0; i--) {
                    if (Math.hypot(corners[2 * i] - event.getX(), corners[2 * i + 1] - event.getY()) < reach) drag = i;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 4) {
                    frame.offset(clamp(p[0] - lastX, -frame.left, w - frame.right), clamp(p[1] - lastY, -frame.top, h - frame.bottom));
                } else if (drag >= 0) {
                    float x = clamp(p[0], 0, w), y = clamp(p[1], 0, h);
                    if (drag == 0 || drag == 3) frame.left = Math.min(x, frame.right - min);
                    else frame.right = Math.max(x, frame.left + min);
                    if (drag < 2) frame.top = Math.min(y, frame.bottom - min);
                    else frame.bottom = Math.max(y, frame.top + min);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = -1;
        }
        lastX = p[0];
        lastY = p[1];
        return drag >= 0;
    }

    /** The outline of the current shape inside r. TEXT and SHAPES use a mask, so they get r itself. */
    private Path shapePath(RectF r) {
        Path p = new Path();
        float x = r.left, y = r.top, w = r.width(), h = r.height();
        switch (mode) {
            case CIRCLE:
            case BLUR_CIRCLE:
                p.addOval(r, Path.Direction.CW);
                break;
            case HEART:
                p.moveTo(x + w / 2, y + h / 5);
                p.cubicTo(x + w * 5 / 14, y, x, y + h / 15, x + w / 28, y + h * 2 / 5);
                p.cubicTo(x + w / 14, y + h * 2 / 3, x + w * 3 / 7, y + h * 5 / 6, x + w / 2, y + h);
                p.cubicTo(x + w * 4 / 7, y + h * 5 / 6, x + w * 13 / 14, y + h * 2 / 3, x + w * 27 / 28, y + h * 2 / 5);
                p.cubicTo(x + w, y + h / 15, x + w * 9 / 14, y, x + w / 2, y + h / 5);
                p.close();
                break;
            case STAR:
            case POLYGONE:
                // Corners on the ellipse inscribed in r, the first one at the top; a star's inner
                // corners sit at half the size.
                int n = mode == CropMode.STAR ? count * 2 : count;
                for (int i = 0; i < n; i++) {
                    double t = 2 * Math.PI * i / n - Math.PI / 2;
                    float k = mode == CropMode.STAR && i % 2 == 1 ? 0.25f : 0.5f;
                    float px = r.centerX() + (float) (w * k * Math.cos(t));
                    float py = r.centerY() + (float) (h * k * Math.sin(t));
                    if (i == 0) p.moveTo(px, py);
                    else p.lineTo(px, py);
                }
                p.close();
                break;
            default:
                p.addRect(r, Path.Direction.CW);
        }
        return p;
    }

    /** Rounds the corners of stars and polygons by the given radius. */
    private Paint cornerPaint(Paint paint, float cornerRadius) {
        boolean round = (mode == CropMode.STAR || mode == CropMode.POLYGONE) && cornerRadius > 0;
        paint.setPathEffect(round ? new CornerPathEffect(cornerRadius) : null);
        return paint;
    }

    private Bitmap mask() throws IOException {
        String name = (mode == CropMode.TEXT ? "aphabet" : "shapes") + "/p" + shapeIndex + ".png";
        if (!name.equals(maskName)) {
            try (InputStream in = getContext().getAssets().open(name)) {
                mask = BitmapFactory.decodeStream(in);
            }
            maskName = name;
        }
        return mask;
    }

    private boolean masked() {
        return mode == CropMode.TEXT || mode == CropMode.SHAPES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) return;
        Matrix m = viewMatrix();
        RectF r = new RectF(frame);
        m.mapRect(r);
        if (masked()) {
            try {
                Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                p.setAlpha(128);
                canvas.drawBitmap(mask(), null, r, p);
            } catch (IOException e) {
                if (debug) Log.e("CropImageView", "no mask", e);
            }
        }
        canvas.drawPath(shapePath(r), cornerPaint(outlinePaint, m.mapRadius(radius)));
    }

    private Bitmap crop() throws IOException {
        RectF f = shownFrame();
        Bitmap out = Bitmap.createBitmap(Math.round(f.width()), Math.round(f.height()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (mode != CropMode.FREE) {
            // Draw the shape, then keep the image only where the shape is.
            RectF r = new RectF(0, 0, out.getWidth(), out.getHeight());
            if (masked()) {
                c.drawBitmap(mask(), null, r, p);
            } else {
                if (mode == CropMode.BLUR_CIRCLE) {
                    p.setMaskFilter(new BlurMaskFilter(Math.min(r.width(), r.height()) / 10 + 1, BlurMaskFilter.Blur.NORMAL));
                }
                c.drawPath(shapePath(r), cornerPaint(p, radius));
            }
            p = new Paint(Paint.FILTER_BITMAP_FLAG);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        c.drawBitmap(shown, -f.left, -f.top, p);
        return out;
    }

    /** Runs the work on the main looper, then done, or hands a failure to the log and the callback. */
    private abstract class Request<C extends Callback> implements Runnable {
        C callback;

        public void execute(C callback) {
            this.callback = callback;
            // Posting runs work() on the main thread as well, whereas the library loads, crops and
            // saves on a background thread and only posts the callbacks back.
            handler.post(this);
        }

        abstract void work() throws Exception;

        abstract void done();

        @Override
        public void run() {
            try {
                work();
            } catch (Throwable e) {
                if (debug) Log.e("CropImageView", "failed", e);
                callback.onError(e);
                return;
            }
            done();
        }
    }

    public class LoadRequest extends Request<LoadCallback> {
        private final Uri uri;
        private RectF initialFrame;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** The frame to start with, in image coordinates; null frames the whole image. */
        public LoadRequest initialFrameRect(RectF frame) {
            initialFrame = frame;
            return this;
        }

        /** Thumbnail preview while loading: the image is decoded at once here, so nothing to do. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            return this;
        }

        @Override
        void work() throws IOException {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IOException("cannot decode " + uri);
                source = bitmap;
                frame = initialFrame != null ? new RectF(initialFrame)
                        : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                angle = 0;
                show();
            }
        }

        @Override
        void done() {
            callback.onSuccess();
        }
    }

    public class CropRequest extends Request<CropCallback> {
        private Bitmap cropped;

        @Override
        void work() throws IOException {
            if (shown == null) throw new IllegalStateException("no image loaded");
            cropped = crop();
        }

        @Override
        void done() {
            callback.onSuccess(cropped);
        }
    }

    public class SaveRequest extends Request<SaveCallback> {
        private final Bitmap bitmap;
        private Uri uri;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void execute(Uri uri, SaveCallback callback) {
            this.uri = uri;
            execute(callback);
        }

        @Override
        void work() throws IOException {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("cannot write " + uri);
                }
            }
        }

        @Override
        void done() {
            callback.onSuccess(uri);
        }
    }
}
