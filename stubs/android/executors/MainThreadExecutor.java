// Stand-in for the Play services main-thread executor: posts to the main looper.
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
