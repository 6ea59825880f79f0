// Stand-in for the support library's compat activity: a plain framework activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.l;

public class AppCompatActivity extends Activity {
    public l f() {
        return new l(getFragmentManager());
    }
}
