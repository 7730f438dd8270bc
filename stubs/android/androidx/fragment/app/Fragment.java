// Stand-in for AndroidX's Fragment: a framework Fragment that knows its host once attached.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import ui.ActivityHost;

public class Fragment extends android.app.Fragment {
    public u_2 w_3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.w_3 = (u_2) ((ActivityHost) context).l.f;
    }

    public final Activity h() {
        return getActivity();
    }

    public final Resources n() {
        return getResources();
    }
}
