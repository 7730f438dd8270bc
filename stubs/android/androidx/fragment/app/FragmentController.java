// Stand-in for AndroidX's FragmentController: holds the activity's fragment host.
package androidx.fragment.app;

public final class FragmentController {
    public final FragmentHostCallback host;

    public FragmentController(FragmentHostCallback host) {
        this.host = host;
    }
}
