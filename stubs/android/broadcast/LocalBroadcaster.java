// Stand-in for AndroidX's LocalBroadcastManager: broadcasts within the app, delivered on the main thread.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcaster {
    public static LocalBroadcaster instance;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    public LocalBroadcaster(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        final Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalBroadcaster(app);
        }
        return instance;
    }

    public final synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        this.receivers.put(receiver, filter);
    }

    public final synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        this.receivers.remove(receiver);
    }

    public final synchronized void sendBroadcast(Intent intent) {
        final String type = intent.resolveTypeIfNeeded(this.context.getContentResolver());
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : this.receivers.entrySet()) {
            if (entry.getValue().match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                    intent.getCategories(), "LocalBroadcaster") >= 0) {
                final BroadcastReceiver receiver = entry.getKey();
                this.handler.post(() -> receiver.onReceive(this.context, intent));
            }
        }
    }
}
