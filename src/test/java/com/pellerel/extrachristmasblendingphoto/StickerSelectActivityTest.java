/*
 * Robolectric tests of the sticker category picker. The picker is opened on its own or from the
 * editor's Sticker button, category buttons are tapped, and thumbnails are collected from the
 * recycler by view id; tapping one yields the path returned in the result intent. Categories 6 to
 * 11 are treated as locked unless a position_N flag is stored in the default shared preferences,
 * and a locked tap shows a dialog. The rewarded-ad field is replaced through reflection, so the
 * test can count load requests and call onRewarded itself.
 */
package com.pellerel.extrachristmasblendingphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import com.google.android.gms.ads.reward.*;
import com.pellerel.extrachristmasblendingphoto.TEST.*;
import com.pellerel.extrachristmasblendingphoto.stickerlib.*;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StickerSelectActivityTest {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static StickerSelectActivity open() {
        return Robolectric.buildActivity(StickerSelectActivity.class).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        // Running the main looper after the click lets work posted by the handler, such as list
        // updates, finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The walk is depth-first, so thumbnails are collected in child order and index i is the i-th
     * item in the list.
     */
    private static void find(View v, ArrayList<View> out) {
        if (v.getId() == R.id.sticker_image) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    private static String pick(Activity a, int i) {
        ArrayList<View> out = new ArrayList<>();
        find(a.findViewById(R.id.stickers_recycler_view), out);
        out.get(i).performClick();
        // The extra holds a folder/file asset path; for example, index 1 in category 5 gives
        // c_5/s2.png.
        return shadowOf(a).getResultIntent().getStringExtra("extra_sticker_id");
    }

    private static int lock(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    // Editor opens the picker (123), category 5 opens, a sticker tap returns its path and the editor adds it.
    @Test
    public void pickedStickerIsAddedToEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case, so the
        // first match is taken as the editor's Sticker button.
        main.getWindow().getDecorView().findViewsWithText(found, "Sticker", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(123, started.requestCode);
        // The picker is built from the editor's own intent, so it runs with exactly what the
        // editor sent.
        StickerSelectActivity p = Robolectric.buildActivity(StickerSelectActivity.class, started.intent).setup().get();
        click(p.findViewById(R.id.c_5));
        assertEquals("c_5/s2.png", pick(p, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
        StickerView sv = main.findViewById(R.id.sticker_view);
        // No sticker exists before the result is delivered, so the one checked afterwards must
        // come from the editor's result handling.
        assertNull(sv.getCurrentSticker());
        // The picker's result intent is delivered back to the editor under the original request,
        // as the framework would do once the picker finishes.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertTrue(sv.getCurrentSticker() instanceof DrawableSticker);
    }

    // 6-11 are locked (dialog, list unchanged) unless their flag is stored.
    @Test
    public void lockedCategoriesNeedStoredUnlock() {
        StickerSelectActivity a = open();
        click(a.findViewById(R.id.c_6));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Even with the dialog open, the list still shows category 1, the one shown on opening.
        assertEquals("c_1/s1.png", pick(a, 0));
        // Clearing the record of shown dialogs makes the later null check see only dialogs from
        // the second instance.
        ShadowAlertDialog.reset();
        prefs().edit().putBoolean("position_9", true).commit();
        // A new instance is opened after the flag is written, so its lock icons are set from the
        // stored value.
        a = open();
        assertEquals(View.VISIBLE, lock(a, R.id.lockb_6));
        assertEquals(View.INVISIBLE, lock(a, R.id.lockb_9));
        click(a.findViewById(R.id.c_9));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("c_9/s1.png", pick(a, 0));
    }

    // Locked tap offers a video; No thanks does nothing; Watch with none loaded toasts and reloads; reward unlocks.
    @Test
    public void rewardUnlocksTappedCategory() {
        StickerSelectActivity a = open();
        final int[] loads = {0};
        // The replacement ad object only counts loadAd calls, so the test can see whether each
        // dialog choice asks for a new video.
        ReflectionHelpers.setField(a, "rewardedVideoAd", new RewardedVideoAd() {
            @Override
            public void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest request) {
                loads[0]++;
            }
        });
        click(a.findViewById(R.id.c_8));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No thanks", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(d.isShowing());
        // No thanks only closes the dialog: no load request and no toast.
        assertEquals(0, loads[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.c_8));
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Watch", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // With no video loaded, Watch shows this exact toast text and makes one load request.
        assertEquals("Chek your connection ! ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, loads[0]);
        // Calling the reward callback directly plays the part of the ad SDK; it unlocks only the
        // category tapped last, here 8, so position_8 is stored and lock 8 hides while lock 7
        // stays shown.
        a.onRewarded(new RewardItem() {});
        assertTrue(prefs().getBoolean("position_8", false));
        assertEquals(View.INVISIBLE, lock(a, R.id.lockb_8));
        assertEquals(View.VISIBLE, lock(a, R.id.lockb_7));
    }
}
