// Stand-in for the library's context wrapper: holds the application context.
package app.wrappers;

import android.content.Context;

public final class ContextWrappers {
    public final Context context;

    public ContextWrappers(Context context) {
        this.context = context;
    }

    public static ContextWrappers of(Context context) {
        return new ContextWrappers(context.getApplicationContext());
    }
}
