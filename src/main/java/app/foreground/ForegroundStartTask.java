/*
 * Runnable that puts a SystemForegroundService into the foreground using the notification id,
 * notification and service type captured at construction, applied only when run is called.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStartTask implements Runnable {
    public final SystemForegroundService service;
    public final int startId;
    public final Notification notification;
    public final int foregroundServiceType;

    public ForegroundStartTask(SystemForegroundService service, int startId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.startId = startId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }
    @Override
    public final void run() {
        Service service = this.service;
        // The three-argument startForeground taking a service type exists from API 29; on older
        // versions the stored type is not passed.
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(this.startId, this.notification, this.foregroundServiceType);
        } else {
            service.startForeground(this.startId, this.notification);
        }
    }
}
