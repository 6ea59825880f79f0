// Stand-in for the support library's fragment manager, wrapping the framework's.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class l {
    final FragmentManager manager;

    public l(FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(Fragment fragment, String tag) {
            transaction.add(fragment, tag);
            return this;
        }

        public Transaction a(Fragment fragment) {
            transaction.remove(fragment);
            return this;
        }

        public int c() {
            return transaction.commitAllowingStateLoss();
        }
    }
}
