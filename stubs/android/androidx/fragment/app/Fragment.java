// Stand-in for AndroidX's Fragment: a framework Fragment that knows its host once attached.
package androidx.fragment.app;

import android.content.Context;

import ui.ActivityHost;

public class Fragment extends android.app.Fragment {
    public FragmentHostCallback fragmentHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fragmentHost = ((ActivityHost) context).fragments.host;
    }
}
