package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

// The app's permission request: the activity, its context, the permissions asked for, the missing ones.
public final class c0_2 {
    public final Object f;
    public final Object g;
    public final Object h;
    public Object i;

    public c0_2(Activity activity, Context context) {
        this.f = activity;
        this.g = context;
        this.h = new String[]{"android.permission.POST_NOTIFICATIONS"};
        this.i = null;
    }
}
