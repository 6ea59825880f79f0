// Stand-in for the permissions helper's static checks.
package b.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

public final class b_2 {
    // Are all the permissions granted.
    public static boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Should a rationale be shown for any of the permissions.
    public static boolean a(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    // Were all the results granted (false when there are none).
    public static boolean a(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
