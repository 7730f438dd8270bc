// Stand-in for AndroidX's ContextCompat.startActivity.
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
