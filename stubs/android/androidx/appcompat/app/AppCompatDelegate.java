// Stand-in for AppCompat's AppCompatDelegate: hands on to the activity and the UiModeManager.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = UiModeManager.MODE_NIGHT_NO;

    public final Activity activity;

    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public final void setLocalNightMode(int mode) {
        if (Build.VERSION.SDK_INT >= 31) {
            ((UiModeManager) this.activity.getSystemService(Context.UI_MODE_SERVICE)).setApplicationNightMode(mode);
        }
    }

    public final boolean requestWindowFeature(int featureId) {
        return this.activity.requestWindowFeature(featureId);
    }
}
