// Stand-in for AndroidX's FragmentManager: wraps the activity's framework FragmentManager.
package androidx.fragment.app;

import android.app.FragmentManager;

public final class m0_2 {
    public final FragmentManager fragmentManager;

    public m0_2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
