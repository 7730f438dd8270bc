// Stand-in for a Play services OnCompleteListener.
package tasks;

public interface CompleteListener {
    void onComplete(PendingTask task);
}
