// Stand-in for the support library's context helpers, handing on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        // Needs API 23; the library falls back on older platforms.
        return context.getColor(id);
    }
}
