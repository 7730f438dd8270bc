// Stand-in for AndroidX's FragmentController: holds the activity's fragment host in f.
package androidx.fragment.app;

public final class FragmentHostHolder {
    public final Object f;

    public FragmentHostHolder(Object host) {
        this.f = host;
    }
}
