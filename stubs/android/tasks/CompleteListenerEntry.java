// Stand-in for a Play services task listener entry: a listener and the executor it runs on.
package tasks;

import java.util.concurrent.Executor;

public final class CompleteListenerEntry {
    public final Executor executor;
    public final CompleteListener listener;

    public CompleteListenerEntry(Executor executor, CompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
