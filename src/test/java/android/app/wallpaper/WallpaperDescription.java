// Test-host fix: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35 lacks.
package android.app.wallpaper;

/**
 * Kept empty: only the class's presence on the test classpath matters.
 */
public final class WallpaperDescription {
}
