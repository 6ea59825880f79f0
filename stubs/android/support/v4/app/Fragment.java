// Stand-in for the support library's fragment: the framework's fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
