// Stand-in for the support library's resources helpers, handing on to the framework.
package android.support.v4.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {
    public static int getColor(Resources res, int id, Resources.Theme theme) {
        // Needs API 23; the library falls back on older platforms.
        return res.getColor(id, theme);
    }
}
