// Stand-in for the Play services task executors.
package tasks;

import executors.MainThreadExecutor;

public final class TaskThreads {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
