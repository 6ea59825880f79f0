// Stand-in for the support library's dialog fragment, on the framework's. Its g() is the
// framework's onStart.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    @Override
    public void onStart() {
        g();
    }

    public void g() {
        super.onStart();
    }

    public Activity o() {
        return getActivity();
    }

    public Bundle k() {
        return getArguments();
    }

    public void c() {
        dismiss();
    }

    public Dialog d() {
        return getDialog();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public void a(l manager, String tag) {
        show(manager.manager, tag);
    }
}
