// Stand-in for AndroidX's FragmentHostCallback: the host activity and its fragment manager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public final class FragmentHostCallback {
    public final Context context;
    public final FragmentManager fragmentManager;

    public FragmentHostCallback(Activity activity) {
        this.context = activity;
        this.fragmentManager = new FragmentManager(activity.getFragmentManager());
    }
}
