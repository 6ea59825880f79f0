// Stand-in for the support library's alert dialog under its short name.
package android.support.v7.app;

import android.content.Context;

public class b_2 extends AlertDialog {
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
