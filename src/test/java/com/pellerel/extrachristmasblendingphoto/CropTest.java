/*
 * Drives BasicActivity's crop screen end to end under Robolectric. Permissions are answered
 * through the platform's permission-request activity results, the image arrives as an
 * ACTION_OPEN_DOCUMENT result, and the crop is read back from the file path in the activity's
 * result extra. The source is a 100x50 PNG, red on its left half and blue on its right, so pixel
 * colours show which region survived a crop or rotation. ready() sets up a granted, picked crop
 * with a shape and optional point counts, and done() presses Done and checks that the progress
 * dialog appears and then goes away.
 */
package com.pellerel.extrachristmasblendingphoto;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.isseiaoki.simplecropview.CropImageView;
import com.pellerel.extrachristmasblendingphoto.TEST.MainActivity;
import com.pellerel.extrachristmasblendingphoto.stickerlib.AlbumSticker;
import com.pellerel.extrachristmasblendingphoto.stickerlib.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private static final String RD = "android.permission.READ_EXTERNAL_STORAGE", WR = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static File png() throws Exception {
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns 0-49 stay red and columns 50-99 turn blue, across all 50 rows.
        for (int x = 50; x < 100; x++) for (int y = 0; y < 50; y++) b.setPixel(x, y, Color.BLUE);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static BasicActivity open(Intent i) {
        BasicActivity a = Robolectric.buildActivity(BasicActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static void answer(Activity a, String perm, int result) {
        // The next for-result start is taken as the platform's permission request, and its first
        // requested permission must be perm.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(perm, req.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES,
                new String[]{perm}).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        idle();
    }

    /**
     * Fails unless the next pending start is a document pick, then answers it with the file's URI
     * as if the user had chosen it.
     */
    private static void pick(Activity a, File f) {
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, req.intent.getAction());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    private static BasicActivity ready(File f, int shape, int... counts) {
        // Granting both permissions up front means no request interrupts the pick or Done.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RD, WR);
        BasicActivity a = open(null);
        pick(a, f);
        click(a, shape);
        // Each count is set on the seek bar in turn, so a later count shows whether it replaced an
        // earlier one.
        for (int n : counts) ((SeekBar) a.findViewById(R.id.star_numbre)).setProgress(n);
        return a;
    }

    private static Bitmap done(BasicActivity a) {
        a.findViewById(R.id.buttonDone).performClick();
        // Commits pending fragment transactions at once, so the progress dialog can be seen before
        // the looper runs.
        a.getFragmentManager().executePendingTransactions();
        assertNotNull(a.getFragmentManager().findFragmentByTag("ProgressDialog"));
        // Idling runs the queued crop work; after it the dialog must be gone and the activity
        // finishing.
        idle();
        assertNull(a.getFragmentManager().findFragmentByTag("ProgressDialog"));
        assertTrue(a.isFinishing());
        // The result extra is a file path, decoded here into the cropped image.
        return BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("extra_album_id"));
    }

    private static Bitmap crop(File f, int shape, int... counts) {
        return done(ready(f, shape, counts));
    }

    @Test // Photo -> BasicActivity, permissions granted, pick, Done -> AlbumSticker on the editor's canvas
    public void pickedPhotoBecomesAlbumSticker() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops activities started during setup, so the next one checked comes from the Photo
        // control.
        shadowOf(m).clearNextStartedActivities();
        ArrayList<View> found = new ArrayList<>();
        // The Photo control is found by its visible text; the first match is clicked.
        m.getWindow().getDecorView().findViewsWithText(found, "Photo", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(111, r.requestCode);
        BasicActivity a = open(r.intent);
        // READ is asked for as soon as the crop screen opens, and granting it lets the picker
        // start.
        answer(a, RD, PERMISSION_GRANTED);
        pick(a, png());
        click(a, R.id.buttonDone);
        // WRITE is asked for only when Done is pressed, and granting it finishes the activity.
        answer(a, WR, PERMISSION_GRANTED);
        assertTrue(a.isFinishing());
        Intent res = shadowOf(a).getResultIntent();
        assertEquals(new File(a.getCacheDir(), "cropped").getPath(), res.getStringExtra("extra_album_id"));
        // The two activities were built separately, so the result is handed back to MainActivity
        // by hand.
        shadowOf(m).receiveResult(r.intent, shadowOf(a).getResultCode(), res);
        StickerView sv = m.findViewById(R.id.sticker_view);
        assertTrue(sv.getCurrentSticker() instanceof AlbumSticker);
        // The sticker is 100 wide, the source's full width, so the default crop kept the whole
        // image.
        assertEquals(100, sv.getCurrentSticker().getWidth());
    }

    @Test // A circle crop is transparent at its corners, a free crop is not; rotation turns the crop
    public void circleClearsCornersAndRotationTurns() throws Exception {
        File f = png();
        Bitmap free = crop(f, R.id.buttonFree), circle = crop(f, R.id.buttonCircle);
        assertEquals(Color.RED, free.getPixel(0, 0));
        assertEquals(Color.BLUE, free.getPixel(99, 49));
        // The circle mask clears both corners, while (25, 25), inside it on the red half, stays
        // red.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(99, 49)));
        assertEquals(Color.RED, circle.getPixel(25, 25));
        Bitmap right = crop(f, R.id.buttonRotateRight), left = crop(f, R.id.buttonRotateLeft);
        // A quarter turn of 100x50 gives a 50-wide image; turned right, the top rows come from the
        // red left half, and turned left, from the blue right half.
        assertEquals(50, right.getWidth());
        assertEquals(Color.RED, right.getPixel(25, 10));
        assertEquals(Color.BLUE, left.getPixel(25, 10));
    }

    @Test // The star's point count changes the crop; counts 0-1 are ignored; a polygon stops at 12
    public void starCountChangesCrop() throws Exception {
        File f = png();
        Bitmap star8 = crop(f, R.id.button_star, 8);
        // Crops with 3 and 8 points differ, and setting 1 after 8 leaves the 8-point crop
        // unchanged.
        assertFalse(star8.sameAs(crop(f, R.id.button_star, 3)));
        assertTrue(star8.sameAs(crop(f, R.id.button_star, 8, 1)));
        assertTrue(crop(f, R.id.button_polygone, 12).sameAs(crop(f, R.id.button_polygone, 50)));
    }

    @Test // Refused permissions pick and crop nothing; a rationale's Deny asks nothing, Allow asks again;
    // Done with no picked image crops nothing and closes its progress dialog
    public void refusedPermissionCropsNothing() throws Exception {
        BasicActivity a = open(null);
        // Denying READ at opening starts no picker; once READ is granted, the pick button opens
        // one.
        answer(a, RD, PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RD);
        click(a, R.id.buttonPickImage);
        pick(a, png());
        // With a rationale due, Done first shows an explanation dialog instead of asking for
        // WRITE.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WR, true);
        click(a, R.id.buttonDone);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        click(a, R.id.buttonDone);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        answer(a, WR, PERMISSION_DENIED);
        // A denied WRITE leaves the activity open, and no cropped file is written to the cache.
        assertFalse(a.isFinishing());
        assertFalse(new File(a.getCacheDir(), "cropped").exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WR);
        // A fresh activity with both permissions granted but no image picked.
        BasicActivity b = open(null);
        click(b, R.id.buttonDone);
        assertNull(b.getFragmentManager().findFragmentByTag("ProgressDialog"));
        assertFalse(b.isFinishing());
    }

    @Test // Letters then Shapes list only the 3 shapes; the tapped shape masks the crop
    public void shapeStripMasksCrop() throws Exception {
        File f = png();
        Bitmap[] out = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            // Each round starts on the Letters shape, switches to the Shapes strip and taps item
            // i.
            BasicActivity a = ready(f, R.id.buttonText);
            click(a, R.id.buttonShapes);
            View strip = a.findViewById(R.id.shape_recycler_view);
            assertTrue(strip.isShown());
            // getTouchables returns the strip's clickable items; exactly three are expected.
            ArrayList<View> items = strip.getTouchables();
            assertEquals(3, items.size());
            items.get(i).performClick();
            out[i] = done(a);
        }
        assertFalse(out[0].sameAs(out[1]));
    }

    @Test // Dragging the frame's top right corner inward crops only the part that was kept
    public void draggedCornerCropsKeptPart() throws Exception {
        BasicActivity a = ready(png(), R.id.buttonFree);
        CropImageView v = a.findViewById(R.id.cropImageView);
        // Image-space points: the top right corner (100, 0) and its drop point (50, 10), both
        // mapped into view coordinates by the image matrix.
        float[] p = {100, 0, 50, 10};
        v.getImageMatrix().mapPoints(p);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN uses the first point, and MOVE and UP use the second.
            int k = i == 0 ? 0 : 2;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], p[k], p[k + 1], 0));
        }
        Bitmap out = done(a);
        // The kept box spans x 0-50 and y 10-50, so it is 50x40 and lies entirely in the red half.
        assertEquals(50, out.getWidth());
        assertEquals(40, out.getHeight());
        for (int x = 0; x < 50; x++) for (int y = 0; y < 40; y++) assertEquals(Color.RED, out.getPixel(x, y));
    }
}
