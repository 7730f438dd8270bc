// Stand-in for AndroidX's shared lock object.
package app.compat;

public final class SharedLock {
    public static final Object lock = new Object();
}
