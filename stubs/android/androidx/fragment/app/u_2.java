// Stand-in for AndroidX's FragmentHostCallback: the host activity (H) and its fragment manager (J).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public final class u_2 {
    public final Context H;
    public final m0_2 J;

    public u_2(Activity activity) {
        this.H = activity;
        this.J = new m0_2(activity.getFragmentManager());
    }
}
