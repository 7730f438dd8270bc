/*
 * Reacts to a finished PendingTask according to an index fixed at construction; only index 14
 * acts, and every other index ignores the task.
 */
package listeners;

import android.content.Context;
import android.util.Log;

import tasks.CompleteListener;
import tasks.PendingTask;

// Task listeners: 14 stores the push token where NotiFcmListenerService.getFcmToken reads it.
public final class IndexedCallback implements CompleteListener {
    public final int index;
    public final Object owner;

    public IndexedCallback(int i, Object owner) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onComplete(PendingTask task) {
        switch (this.index) {
            case 14:
                if (task.isSuccessful()) {
                    ((Context) this.owner).getSharedPreferences("defaultSValue", 0).edit().putString("firebseToken", (String) task.getResult()).apply();
                } else {
                    Log.d("FirebaseRegistrationIntentService", "getToken failed", task.getException());
                }
                break;
            default:
                break;
        }
    }
}
