// Stand-in for AndroidX's NotificationManagerCompat: whether this app may notify.
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSettings {
    public final Context context;

    public NotificationSettings(Context context) {
        this.context = context;
    }

    public final boolean areNotificationsEnabled() {
        return ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
