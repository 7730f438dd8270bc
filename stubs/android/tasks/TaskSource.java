// Stand-in for a Play services TaskCompletionSource: completes its task.
package tasks;

public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public final void setResult(Object result) {
        this.task.complete(result, null);
        this.task.flushIfComplete();
    }

    public final void setException(Exception exception) {
        this.task.complete(null, exception);
        this.task.flushIfComplete();
    }
}
