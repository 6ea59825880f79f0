/*
 * Robolectric tests of the splash screen. They seed unlock flags in the default shared preferences
 * and start the activity, then check which flags survive depending on the REWARDEDUP flag. They
 * then advance the main looper's clock to show that the editor is launched exactly at the delay,
 * and never once the activity has been destroyed.
 */
package com.pellerel.extrachristmasblendingphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.pellerel.extrachristmasblendingphoto.TEST.MainActivity;
import com.pellerel.extrachristmasblendingphoto.TEST.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void unlockAll() {
        // Stores true for position_5 through position_12, so the tests can see which keys the
        // splash clears; 5 and 12 lie just outside the cleared range 6 to 11 and serve as
        // controls.
        for (int i = 5; i < 13; i++) prefs().edit().putBoolean("position_" + i, true).commit();
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs every posted task due by then, so
        // delayed launches fire at a known instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Title, locks 6-11 reset while REWARDEDUP unset, editor opens after 1 s.
    @Test
    public void showsTitleResetsLocksAndOpensEditor() {
        unlockAll();
        // The instant is taken before setup, so any clock advance during setup counts against the
        // same start; idling to it leaves the clock at 999 ms, one short of the launch.
        long t = SystemClock.uptimeMillis() + 999;
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("EXTRA CHRISTMAS PHOTO BLENDING", ((TextView) s.findViewById(R.id.stitle)).getText().toString());
        for (int i = 6; i < 12; i++) assertFalse(prefs().getBoolean("position_" + i, true));
        assertTrue(prefs().getBoolean("position_5", false));
        assertTrue(prefs().getBoolean("position_12", false));
        idle(t - SystemClock.uptimeMillis());
        assertNull(shadowOf(s).getNextStartedActivity());
        // One more millisecond reaches 1000 ms after the start, and the launch must happen now.
        idle(1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    // REWARDEDUP false keeps the unlocks; leaving early cancels the launch.
    @Test
    public void keepsUnlocksWhenFlagFalseAndNoLaunchAfterLeaving() {
        unlockAll();
        prefs().edit().putBoolean("REWARDEDUP", false).commit();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 6; i < 12; i++) assertTrue(prefs().getBoolean("position_" + i, false));
        // Tearing the activity down before the delay, followed by a 2000 ms idle that would pass
        // the launch time, shows the pending launch was removed and not merely late.
        c.pause().stop().destroy();
        idle(2000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
