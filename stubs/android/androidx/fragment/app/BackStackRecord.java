// Stand-in for AndroidX's BackStackRecord: a framework FragmentTransaction.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public final class BackStackRecord {
    public final FragmentTransaction transaction;

    public BackStackRecord(FragmentManager manager) {
        this.transaction = manager.fragmentManager.beginTransaction();
    }

    // op 2 adds the fragment to the container
    public final void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        if (op == 2) {
            this.transaction.add(containerId, fragment, tag);
        }
    }

    public final int commitInternal(boolean allowStateLoss) {
        return allowStateLoss ? this.transaction.commitAllowingStateLoss() : this.transaction.commit();
    }
}
