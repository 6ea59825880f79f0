/*
 * The stickers list is both the draw order and, read backwards, the hit-test order, so the last
 * entry draws on top and is found first. current, touchedIcon, downX/downY, downMatrix and moved
 * carry one gesture from ACTION_DOWN to ACTION_UP, and icon events read the chosen sticker back
 * through getCurrentSticker(). The shared bounds and points arrays are scratch space that
 * mapCorners refills before each use in drawing, icon hit tests and keepInside. renderBitmap and
 * saveToFile hide the selection decoration by clearing current for one draw.
 */
package com.pellerel.extrachristmasblendingphoto.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers in list order over the view's background. The current sticker gets a border and
 * the icons at its corners. A touch on an icon goes to its event; a touch on a sticker makes it
 * current and drags it, and a tap (no move past the touch slop) on a TextSticker is reported to
 * the text click listener.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch buffers of four x, y pairs: bounds holds the sticker's own corners, and points holds
     * the same corners mapped to view coordinates.
     */
    private final float[] bounds = new float[8];
    private final float[] points = new float[8];
    private final RectF rect = new RectF();
    /**
     * Snapshot of the sticker matrix at touch down; each move rebuilds the matrix from it, so
     * small per-move errors never add up.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * 16 dp in pixels, used both as the drawn icon radius and as the hit radius around each
     * corner.
     */
    private final float iconRadius;
    private final int touchSlop;
    private Sticker current;
    private StickerIcon touchedIcon;
    private StickerTouchListener textClickListener;
    // locked keeps dragged stickers inside the view; handling brings a touched sticker to the front
    private boolean locked;
    private boolean handlingEnabled = true;
    /**
     * Latched true once the finger passes the touch slop, and stays true until the next
     * ACTION_DOWN.
     */
    private boolean moved;
    private float downX, downY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 16 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(0xFF555555);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null) {
            return;
        }
        mapCorners(current);
        // Corners in points are top left, top right, bottom left, bottom right, so walking 0, 1,
        // 3, 2 and wrapping traces the outline instead of the diagonals; the last step (i = 3)
        // draws from corner 2 back to corner 0.
        int[] order = {0, 1, 3, 2};
        for (int i = 0; i < 4; i++) {
            int a = order[i] * 2, b = order[(i + 1) % 4] * 2;
            canvas.drawLine(points[a], points[a + 1], points[b], points[b + 1], paint);
        }
        for (StickerIcon icon : icons) {
            // Each icon is centred on its corner; setBounds gets a square of side 2 * iconRadius,
            // truncated to ints.
            float x = points[icon.position * 2], y = points[icon.position * 2 + 1];
            canvas.drawCircle(x, y, iconRadius, paint);
            icon.drawable.setBounds((int) (x - iconRadius), (int) (y - iconRadius),
                    (int) (x + iconRadius), (int) (y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are hit-tested first, and only around the current sticker, so an icon
                // lying over another sticker wins over selecting that sticker.
                touchedIcon = findIcon(x, y);
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onTouchDown(this, event);
                    // Skipping selection keeps current as the sticker the icon acts on.
                    break;
                }
                // A miss sets current to null, which removes the border and icons on the next
                // draw.
                current = findSticker(x, y);
                if (current != null) {
                    // The matrix is snapshotted before bringToFront; reordering changes only the
                    // list, not the transform.
                    downMatrix.set(current.getMatrix());
                    if (handlingEnabled) {
                        bringToFront(current);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // e.g. with a slop of 8 px, a finger 3 px right and 4 px down is 5 px away and
                // still counts as a tap.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onTouchMove(this, event);
                } else if (current != null) {
                    // Starting from the down matrix and adding the total offset from the down
                    // point keeps the drag exact, however many moves arrive.
                    current.getMatrix().set(downMatrix);
                    current.getMatrix().postTranslate(x - downX, y - downY);
                    if (locked) {
                        // Runs after the translation, so the sticker can never be drawn outside
                        // the view while locked.
                        keepInside(current);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onTouchUp(this, event);
                } else if (!moved && current instanceof TextSticker && textClickListener != null) {
                    textClickListener.onStickerSelected((TextSticker) current);
                }
                break;
        }
        // Returning true for every action claims the whole gesture, so MOVE and UP keep arriving
        // after DOWN.
        return true;
    }

    // Fills points with the sticker's corners in view coordinates, ordered as StickerIcon's positions
    private void mapCorners(Sticker sticker) {
        sticker.getBoundPoints(bounds);
        sticker.mapPoints(points, bounds);
    }

    private StickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        mapCorners(current);
        for (StickerIcon icon : icons) {
            // A touch counts within iconRadius of the corner, matching the drawn circle; where
            // circles overlap, the first icon in list order wins.
            if (Math.hypot(points[icon.position * 2] - x, points[icon.position * 2 + 1] - y) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searched from the end, so where stickers overlap the one drawn on top is picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(new float[]{x, y})) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepInside(Sticker sticker) {
        mapCorners(sticker);
        StickerUtils.toBoundingRect(rect, points);
        // Shifts by the overshoot on one side; e.g. a box spanning -20..180 in a 300-wide view
        // moves right by 20. When both edges overflow, the left (or top) one is aligned.
        float dx = rect.left < 0 ? -rect.left : rect.right > getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top < 0 ? -rect.top : rect.bottom > getHeight() ? getHeight() - rect.bottom : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * Centres the sticker in the view, scaled down to fit if it is larger, and makes it current.
     * Before the view has a size, the sticker stays at 0,0.
     */
    public void addSticker(Sticker sticker) {
        Matrix matrix = new Matrix();
        if (getWidth() > 0) {
            // Capped at 1, so small stickers keep their size; e.g. a 400x200 sticker in a 200x400
            // view gets min(1, 0.5, 2) = 0.5.
            float scale = Math.min(1, Math.min(getWidth() / (float) sticker.getWidth(),
                    getHeight() / (float) sticker.getHeight()));
            // The translation puts the sticker's centre on the view centre, and the scale pivots
            // on that same point, so scaling keeps it centred.
            matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    // Puts the sticker in the current one's place in the drawing order, with its matrix
    public void replaceSticker(Sticker sticker) {
        // Reusing the current sticker's matrix keeps the same position, scale and rotation; it
        // needs a current sticker.
        sticker.setMatrix(current.getMatrix());
        stickers.set(stickers.indexOf(current), sticker);
        current = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        // With no current sticker the list is unchanged, but the selection is still cleared.
        stickers.remove(current);
        current = null;
        invalidate();
    }

    public void bringToFront(Sticker sticker) {
        // remove returns false for a sticker that is not in the list, so bringToFront and
        // sendToBack never add new stickers.
        if (stickers.remove(sticker)) {
            stickers.add(sticker);
            invalidate();
        }
    }

    public void sendToBack(Sticker sticker) {
        if (stickers.remove(sticker)) {
            // Index 0 is drawn first and hit-tested last.
            stickers.add(0, sticker);
            invalidate();
        }
    }

    public void setIcons(List<StickerIcon> icons) {
        // The list is stored as given, not copied, so later changes to it show on the next draw.
        this.icons = icons;
        invalidate();
    }

    public void setOnTextClickListener(StickerTouchListener listener) {
        this.textClickListener = listener;
    }

    public void setLocked(boolean locked) {
        // locked is read on every move, and handlingEnabled only at touch down, so changes to
        // either take effect on the next event.
        this.locked = locked;
    }

    public void setHandlingEnabled(boolean handlingEnabled) {
        this.handlingEnabled = handlingEnabled;
    }

    // The background and the stickers, without the border and icons of the current sticker
    public Bitmap renderBitmap() {
        Sticker selected = current;
        // With current cleared, onDraw returns right after the stickers; current is restored
        // afterwards so the selection survives the export.
        current = null;
        // The bitmap is sized to the view, so the view must have been laid out, because
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        current = selected;
        return bitmap;
    }

    public void saveToFile(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparent areas are flattened. On IOException the
            // stack trace is printed and the method returns normally.
            renderBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
