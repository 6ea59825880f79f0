/*
 * Drives MainActivity's consent dialog and permission request under Robolectric. choice() reads
 * the stored answer from the PrefFile preferences, and npa() reads the npa extra from a freshly
 * built ad request. flag() resets that flag before each start, so the assertions show only what
 * the activity itself sets. Preferences persist within a test, so the second start in a test sees
 * the choice stored by the first.
 */
package com.pellerel.extrachristmasblendingphoto;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.pellerel.extrachristmasblendingphoto.TEST.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static int choice() {
        Application c = RuntimeEnvironment.getApplication();
        // The key is the package name followed by the consent_pref_key string; 0 means nothing is
        // stored yet.
        return c.getSharedPreferences("PrefFile", Context.MODE_PRIVATE)
                .getInt(c.getPackageName() + c.getString(R.string.consent_pref_key), 0);
    }

    private static void flag(boolean npa) {
        new AdRequestFactory().setNonPersonalizedAds(npa);
    }

    private static String npa() {
        return new AdRequestFactory().buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    // Dialog on first start, Don't agree stores 2 and sets npa; next start skips the dialog and reapplies.
    @Test
    public void declineStoresTwoAndNextStartReapplies() {
        flag(false);
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.noAgreeButton).performClick();
        assertEquals(2, choice());
        assertEquals("1", npa());
        assertEquals(View.VISIBLE, d.findViewById(R.id.textViewDeclined).getVisibility());
        d.findViewById(R.id.closeWindow).performClick();
        assertFalse(d.isShowing());
        flag(false);
        start();
        // assertSame shows that the second start created no new dialog: the latest dialog is still
        // the first one.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals("1", npa());
    }

    // Agree stores 1 and clears npa, also when reapplied on the next start.
    @Test
    public void agreeStoresOneAndClearsNpa() {
        flag(true);
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.agreeButton).performClick();
        assertEquals(1, choice());
        assertNull(npa());
        flag(true);
        start();
        assertSame(d, ShadowDialog.getLatestDialog());
        assertNull(npa());
    }

    // WRITE requested (code 110) unless both READ and WRITE are granted; a cancelled request is ignored.
    @Test
    public void requestsWriteUnlessReadAndWriteGranted() {
        MainActivity a = start();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(110, r.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        // Empty result arrays stand for a cancelled request; the test only requires this call not
        // to throw.
        a.onRequestPermissionsResult(110, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Each start() builds a new activity, so the last request is per activity: WRITE alone
        // still leads to a request, and only READ as well stops it.
        assertNotNull(shadowOf(start()).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
