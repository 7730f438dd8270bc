// Stand-in for a Play services Task: a result or failure, told to its queued listeners once complete.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingTask {
    public final Queue<CompleteListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    final synchronized void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }

    // Once complete, each queued entry runs once on its executor.
    public final void flushIfComplete() {
        while (isComplete()) {
            CompleteListenerEntry entry = this.listenerQueue.poll();
            if (entry == null) {
                return;
            }
            entry.executor.execute(() -> entry.listener.onComplete(this));
        }
    }

    public final synchronized boolean isComplete() {
        return this.complete;
    }

    public final synchronized boolean isSuccessful() {
        return this.complete && this.exception == null;
    }

    public final synchronized Object getResult() {
        return this.result;
    }

    public final synchronized Exception getException() {
        return this.exception;
    }
}
