// Stand-in for AndroidX's FragmentManager: wraps the activity's framework FragmentManager.
package androidx.fragment.app;

public final class FragmentManager {
    public final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
