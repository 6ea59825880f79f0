/*
 * Robolectric tests of the photo editor activity. Each test starts a fresh activity and drives it
 * through buttons found by their label, synthetic touch events on the sticker canvas, and seek
 * bars. They check which panels are visible, the canvas background, sticker transforms, and the
 * files and intents the editor produces. Helpers map a sticker's bound points through its matrix
 * to screen corners, and add a sticker by answering the picker request with a fixed asset path.
 * Button clicks go through a helper that idles the main looper afterwards, so posted work has run
 * before the assertions.
 */
package com.pellerel.extrachristmasblendingphoto.TEST;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellerel.extrachristmasblendingphoto.R;
import com.pellerel.extrachristmasblendingphoto.TEST.util.CircleImageView;
import com.pellerel.extrachristmasblendingphoto.stickerlib.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first Button, depth-first, whose whole text equals the label, or null; click
     * then fails with a NullPointerException if no such button exists.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    private static void click(Activity a, String text) {
        button(a.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup items(View recycler) {
        // Takes the first child of the recycler's first child as the container of item views, so
        // every test using it depends on that nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) recycler).getChildAt(0)).getChildAt(0);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void touch(View v, int action, float x, float y) {
        // An event with down and event time 0 and no meta state; dispatchTouchEvent hands it
        // straight to this view, so x and y are in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View v, float x, float y, float x2, float y2) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, MotionEvent.ACTION_UP, x2, y2);
    }

    private static float[] corners(Sticker s) {
        // Bound points are four x,y pairs in the sticker's own space, and mapPoints applies its
        // matrix to give screen positions. Pairs 0-1 and 6-7 are opposite corners, so their
        // midpoint is the centre the tests use.
        float[] b = new float[8], p = new float[8];
        s.getBoundPoints(b);
        s.mapPoints(p, b);
        return p;
    }

    private static Sticker addSticker(MainActivity a) {
        click(a, "Sticker");
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(StickerSelectActivity.class.getName(), i.getComponent().getClassName());
        // The result carries the asset path c_1/s1.png, as if it had been picked, and the sticker
        // added from it is expected to become current.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("extra_sticker_id", "c_1/s1.png"));
        return ((StickerView) a.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    private static Bitmap asset(Activity a, String path) throws Exception {
        // Decoding the asset gives a bitmap that thumbnails and backgrounds can be compared with
        // pixel by pixel through sameAs.
        return BitmapFactory.decodeStream(a.getAssets().open(path));
    }

    private static TextStickerDialog dialog(Activity a) {
        // The dialog is looked up by tag, so this returns null whenever it is not showing.
        return (TextStickerDialog) a.getFragmentManager().findFragmentByTag("TextEditorDialogFragment");
    }

    private static void done(TextStickerDialog d, String text) {
        d.editText.setText(text);
        d.getView().findViewById(R.id.add_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Background panel, 9 tabs = 9 folders, tab switch reloads, thumbnail sets background
    @Test
    public void backgroundsFromTabFolders() throws Exception {
        MainActivity a = start();
        click(a, "Background");
        assertEquals(View.VISIBLE, shown(a, R.id.back_layout));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        String names = "";
        for (int i = 0; i < tabs.getChildCount(); i++) names += ((TextView) tabs.getChildAt(i)).getText() + ",";
        // Tab labels are joined in order, each followed by a comma, so the string ends with one.
        assertEquals("Noeil,Nature,Smoke,dust,Bokeh,Light,gradient,Space,overlay,", names);
        ViewGroup list = items(a.findViewById(R.id.back_recycler_view));
        assertEquals(2, list.getChildCount());
        CircleImageView thumb = list.getChildAt(0).findViewById(R.id.back_id);
        assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(asset(a, "Noeil/noeil_1.png")));
        // Tab index 2 is Smoke; tapping its view selects it, and the list is expected to reload
        // with that folder's images.
        tabs.getChildAt(2).performClick();
        list = items(a.findViewById(R.id.back_recycler_view));
        assertEquals(2, list.getChildCount());
        thumb = list.getChildAt(1).findViewById(R.id.back_id);
        assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(asset(a, "Smoke/smoke_2.png")));
        thumb.performClick();
        Drawable bg = a.findViewById(R.id.sticker_view).getBackground();
        assertTrue(((BitmapDrawable) bg).getBitmap().sameAs(asset(a, "Smoke/smoke_2.png")));
        // Swapping in a red drawable and drawing the view checks that the circular view paints its
        // current drawable and not the bitmap it had before.
        thumb.setImageDrawable(new ColorDrawable(Color.RED));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
        thumb.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
    }

    // Colour panel slider sets the canvas colour
    @Test
    public void colourSliderSetsCanvasColour() {
        MainActivity a = start();
        click(a, "Colour");
        assertEquals(View.VISIBLE, shown(a, R.id.colorControl));
        View bar = a.findViewById(R.id.colorSlider);
        View sv = a.findViewById(R.id.sticker_view);
        touch(bar, MotionEvent.ACTION_DOWN, 0, 5);
        // Touching the left edge gives opaque red and the midpoint gives opaque cyan, so the
        // colour follows the touch position along the bar's width.
        assertEquals(0xFFFF0000, ((ColorDrawable) sv.getBackground()).getColor());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5);
        assertEquals(0xFF00FFFF, ((ColorDrawable) sv.getBackground()).getColor());
    }

    // Text dialog adds a TextSticker (not for empty text); tapping it edits it in place
    @Test
    public void textStickerAddAndEdit() {
        MainActivity a = start();
        StickerView sv = a.findViewById(R.id.sticker_view);
        click(a, "Text");
        TextStickerDialog d = dialog(a);
        ViewGroup colours = items(d.getView().findViewById(R.id.add_text_color_picker_recycler_view));
        ViewGroup fonts = items(d.getView().findViewById(R.id.add_text_font_picker_recycler_view));
        assertEquals(21, colours.getChildCount());
        assertEquals(22, fonts.getChildCount());
        // Colour item 2 is expected to give 0xFFF44336, and font item 4 the font named "5".
        colours.getChildAt(2).performClick();
        fonts.getChildAt(4).performClick();
        done(d, "Hello");
        TextSticker t = (TextSticker) sv.getCurrentSticker();
        assertEquals("Hello", t.getText());
        assertEquals(0xFFF44336, t.getTextColor());
        assertEquals("5", t.getFontName());
        click(a, "Text");
        // Confirming with empty text must add nothing, so the current sticker stays the same
        // object.
        done(dialog(a), "");
        assertSame(t, sv.getCurrentSticker());
        float[] p = corners(t);
        float x = (p[0] + p[6]) / 2, y = (p[1] + p[7]) / 2;
        drag(sv, x, y, x + 30, y);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag that moves the sticker by 30 px is not a tap and must not open the editor dialog.
        assertNull(dialog(a));
        tap(sv, x + 30, y);
        shadowOf(Looper.getMainLooper()).idle();
        d = dialog(a);
        assertEquals("Hello", d.editText.getText().toString());
        // Editing in place keeps the same object, its colour and its moved position: its first
        // corner is still the original x plus 30.
        done(d, "Yo");
        assertSame(t, sv.getCurrentSticker());
        assertEquals("Yo", t.getText());
        assertEquals(0xFFF44336, t.getTextColor());
        assertEquals(p[0] + 30, corners(t)[0], 0.01f);
    }

    // Touch selects and drags (kept inside), icons zoom/rotate, flip, brightness, delete
    @Test
    public void canvasTouchAndCornerIcons() {
        MainActivity a = start();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Sticker s = addSticker(a);
        // A tap at (5, 5), outside the sticker, clears the selection.
        tap(sv, 5, 5);
        assertNull(sv.getCurrentSticker());
        float[] p = corners(s);
        // The tests expect the sticker to be 64 px on screen, so +32 from the first corner is its
        // centre.
        tap(sv, p[0] + 32, p[1] + 32);
        assertSame(s, sv.getCurrentSticker());
        drag(sv, p[0] + 32, p[1] + 32, p[0] + 72, p[1] + 52);
        assertArrayEquals(new float[]{p[0] + 40, p[1] + 20}, new float[]{corners(s)[0], corners(s)[1]}, 0.01f);
        // A drag far past the left edge is expected to stop with the first corner at x = 0,
        // keeping the sticker inside the canvas.
        drag(sv, p[0] + 72, p[1] + 52, -900, p[1] + 52);
        p = corners(s);
        assertEquals(0, p[0], 0.01f);
        float cx = (p[0] + p[6]) / 2, cy = (p[1] + p[7]) / 2;
        // The corner's offset (dx, dy) from the centre becomes (-2dy, 2dx): turned 90 degrees and
        // doubled, so the icon drag must rotate by 90 and double the 64 px side to 128.
        drag(sv, p[6], p[7], cx - 2 * (p[7] - cy), cy + 2 * (p[6] - cx));
        assertEquals(90, s.getCurrentAngle(), 0.1f);
        p = corners(s);
        assertEquals(128, Math.hypot(p[2] - p[0], p[3] - p[1]), 0.1);
        // After the rotation, the corner in pair 2-3 holds the flip icon.
        tap(sv, p[2], p[3]);
        assertTrue(s.isFlippedHorizontally());
        click(a, "Background");
        p = corners(s);
        // The icon in pair 4-5 toggles the brightness panel and closes the background panel that
        // was opened just before.
        tap(sv, p[4], p[5]);
        assertEquals(View.VISIBLE, shown(a, R.id.frameBrightnessControl));
        assertEquals(View.GONE, shown(a, R.id.back_layout));
        tap(sv, p[4], p[5]);
        assertEquals(View.GONE, shown(a, R.id.frameBrightnessControl));
        // The icon in pair 0-1 deletes the sticker, and the next tap at its old centre selects
        // nothing.
        tap(sv, p[0], p[1]);
        assertNull(sv.getCurrentSticker());
        tap(sv, cx, cy);
        assertNull(sv.getCurrentSticker());
    }

    // Brightness filter and alpha on the current sticker, duplicate, front/back order
    @Test
    public void slidersDuplicateAndOrder() {
        MainActivity a = start();
        StickerView sv = a.findViewById(R.id.sticker_view);
        SeekBar bright = a.findViewById(R.id.sbBright_value), alpha = a.findViewById(R.id.sbSaturation_value);
        assertEquals(500, bright.getMax());
        assertEquals(255, alpha.getMax());
        click(a, "Duplicate");
        // Duplicate with no current sticker does nothing and does not throw.
        assertNull(sv.getCurrentSticker());
        // Moving the slider before any sticker exists must not fail.
        bright.setProgress(300);
        Sticker s = addSticker(a);
        Drawable d = s.getDrawable();
        ColorMatrix m = new ColorMatrix();
        bright.setProgress(150);
        ((ColorMatrixColorFilter) d.getColorFilter()).getColorMatrix(m);
        // Index 4 of the 4x5 matrix is the red offset and index 14 the blue offset, and the tests
        // expect the offset to be progress minus 100: 150 gives 50 and 40 gives -60.
        assertEquals(50, m.getArray()[4], 0);
        bright.setProgress(40);
        ((ColorMatrixColorFilter) d.getColorFilter()).getColorMatrix(m);
        assertEquals(-60, m.getArray()[14], 0);
        alpha.setProgress(80);
        assertEquals(80, d.getAlpha());
        alpha.setProgress(0);
        // Progress 0 is expected to leave the alpha as it was, so it stays 80.
        assertEquals(80, d.getAlpha());
        click(a, "Duplicate");
        Sticker dup = sv.getCurrentSticker();
        assertNotSame(s, dup);
        // The copy shares the very same Drawable, so filter and alpha changes made through one
        // show on both.
        assertSame(d, dup.getDrawable());
        float[] p = corners(s);
        float x = p[0] + 32, y = p[1] + 32;
        // Back and Front move the current sticker, and a tap selects the topmost sticker at the
        // point. The copy starts on top; Back sends it under, Back then sends the original under,
        // and Front brings the original up again.
        click(a, "Back");
        tap(sv, x, y);
        assertSame(s, sv.getCurrentSticker());
        click(a, "Back");
        click(a, "Front");
        tap(sv, x, y);
        assertSame(s, sv.getCurrentSticker());
        click(a, "Back");
        tap(sv, x, y);
        assertSame(dup, sv.getCurrentSticker());
    }

    // Export writes a JPEG (DCIM/Camera, files dir without storage or DCIM), toast, panels toggle as a group
    @Test
    public void exportAndPanelGroup() throws Exception {
        MainActivity a = start();
        click(a, "Export");
        // With external storage not mounted, the export goes to the app's files directory.
        assertEquals(a.getFilesDir(), a.exportFile.getParentFile());
        assertEquals(View.VISIBLE, shown(a, R.id.share_panel));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, "Export");
        File f = a.exportFile;
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), f.getParentFile());
        // The name is eight digits, an underscore, six digits and .jpg.
        assertTrue(f.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        // The JPEG is as wide as the sticker view, so the whole canvas is rendered.
        assertEquals(a.findViewById(R.id.sticker_view).getWidth(), b.getWidth());
        assertEquals("Save in " + f.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The second Export both writes the file and closes the share panel the first one opened.
        assertEquals(View.GONE, shown(a, R.id.share_panel));
        click(a, "Export");
        click(a, "Background");
        // The panels behave as a group: opening one closes the others, and tapping the same button
        // twice closes it.
        assertEquals(View.GONE, shown(a, R.id.share_panel));
        assertEquals(View.VISIBLE, shown(a, R.id.back_layout));
        click(a, "Colour");
        assertEquals(View.GONE, shown(a, R.id.back_layout));
        assertEquals(View.VISIBLE, shown(a, R.id.colorControl));
        click(a, "Export");
        assertEquals(View.GONE, shown(a, R.id.colorControl));
        assertEquals(View.VISIBLE, shown(a, R.id.share_panel));
        click(a, "Background");
        click(a, "Background");
        assertEquals(View.GONE, shown(a, R.id.back_layout));
        click(a, "Colour");
        click(a, "Colour");
        assertEquals(View.GONE, shown(a, R.id.colorControl));
        // A broken link under the Camera name, so the folder cannot be created.
        Path storage = Files.createTempDirectory("storage");
        // The public directory is pointed at a fresh temporary folder, so the link below is the
        // only thing under DCIM.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Files.createSymbolicLink(Files.createDirectory(storage.resolve("DCIM")).resolve("Camera"), storage.resolve("gone"));
        click(a, "Export");
        // When the Camera folder cannot be created, the export falls back to the files directory,
        // as it does without storage.
        assertEquals(a.getFilesDir(), a.exportFile.getParentFile());
    }

    // Share buttons send the export to each app; More opens a chooser
    @Test
    public void shareExport() {
        MainActivity a = start();
        click(a, "Export");
        Uri uri = Uri.fromFile(a.exportFile);
        String[][] apps = {{"Facebook", "com.facebook.katana"}, {"Instagram", "com.instagram.android"},
                {"Twitter", "com.twitter.android"}, {"WhatsApp", "com.whatsapp"}, {"More", null}};
        for (String[] app : apps) {
            click(a, app[0]);
            Intent i = shadowOf(a).getNextStartedActivity();
            if (app[1] == null) {
                assertEquals(Intent.ACTION_CHOOSER, i.getAction());
                i = i.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals("image/jpeg", i.getType());
            // Every share sends the exported file's Uri as a JPEG stream.
            assertEquals(uri, i.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(app[1], i.getPackage());
        }
    }

    // Wallpaper is the rendered canvas, without the selection's icons
    @Test
    public void wallpaperFromCanvas() {
        MainActivity a = start();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Sticker s = addSticker(a);
        click(a, "Wallpaper");
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());
        Bitmap w = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap screen = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        sv.draw(new Canvas(screen));
        float[] p = corners(s);
        // A point 8 px outside the sticker's first corner is where the on-screen canvas shows
        // something other than white.
        int x = (int) p[0] - 8, y = (int) p[1] - 8;
        assertEquals(0xFFFFFFFF, w.getPixel(x, y));
        assertNotEquals(0xFFFFFFFF, screen.getPixel(x, y));
        // Inside the sticker, the wallpaper and the screen agree and the pixel is not white, so
        // only the selection drawing is left out.
        assertEquals(screen.getPixel(x + 40, y + 40), w.getPixel(x + 40, y + 40));
        assertNotEquals(0xFFFFFFFF, w.getPixel(x + 40, y + 40));
        // Setting the wallpaper keeps the selection.
        assertSame(s, sv.getCurrentSticker());
    }
}
