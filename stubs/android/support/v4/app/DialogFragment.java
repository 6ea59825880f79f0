// Stand-in for the support library's dialog fragment: the framework's dialog fragment.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
