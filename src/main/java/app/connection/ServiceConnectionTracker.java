/*
 * Wraps Context.bindService and unbindService so that tracked connections are kept in a concurrent
 * map while bound, and dropped when unbound or when binding fails. bindSafely refuses packages
 * flagged stopped, then binds UntrackedConnection instances directly and all others through the
 * map; unbindSafely follows the same split. One process-wide instance is reached through
 * getInstance.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import app.binding.UntrackedConnection;
import app.util.Checks;
import app.wrappers.ContextWrappers;

public final class ServiceConnectionTracker {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built tracker.
     */
    public static volatile ServiceConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each connection to itself; an entry means bindSafely registered it and has not yet seen
     * it fail or be unbound.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> boundConnections = new ConcurrentHashMap<>();

    public final void unbindSafely(Context context, ServiceConnection serviceConnection) {
        // Untracked or unknown connections are unbound directly, and the listed exceptions, thrown
        // when the system does not know the connection, are swallowed.
        if ((serviceConnection instanceof UntrackedConnection) ||
            !this.boundConnections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                return;
            }
        }
        try {
            try {
                // The stored value is the registered connection object, so the system receives the
                // same instance that was passed to bindService.
                context.unbindService(this.boundConnections.get(serviceConnection));
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            }
        } finally {
            // The entry is dropped even if unbindService throws something not caught above.
            this.boundConnections.remove(serviceConnection);
        }
    }

    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        ServiceConnectionTracker tracker = instance;
        Checks.checkNotNull(tracker);
        return tracker;
    }

    public final boolean bindSafely(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags) {
        boolean bound;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            // Refuse to bind to a package that is in the stopped state.
            boolean stopped;
            try {
                // A package the PackageManager cannot find counts as not stopped, so binding is
                // still attempted.
                stopped = (ContextWrappers.of(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (serviceConnection instanceof UntrackedConnection) {
            return context.bindService(intent, serviceConnection, flags);
        }
        ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = this.boundConnections;
        // putIfAbsent keeps the first registered object; re-binding the identical instance returns
        // itself and passes silently, so only a distinct but equal connection triggers the warning
        // below.
        ServiceConnection existing = connections.putIfAbsent(serviceConnection, serviceConnection);
        if (!(existing == null || serviceConnection == existing)) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, callerName, intent.getAction()}));
        }
        try {
            bound = context.bindService(intent, serviceConnection, flags);
        } catch (Throwable e) {
            // The two-argument remove deletes the entry only while it still maps to this
            // connection; the throwable is then rethrown unchanged.
            connections.remove(serviceConnection, serviceConnection);
            throw e;
        }
        if (!bound) {
            // A false result means nothing was bound, so the connection must not stay tracked.
            connections.remove(serviceConnection, serviceConnection);
        }
        return bound;
    }
}
