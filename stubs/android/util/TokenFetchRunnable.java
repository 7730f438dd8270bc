// Stand-in for the Firebase token request: puts the device's token (or the failure) into the source.
package util;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class TokenFetchRunnable implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskSource source;

    public TokenFetchRunnable(FirebaseMessaging messaging, TaskSource source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            this.source.setResult(this.messaging.getToken());
        } catch (Exception e) {
            this.source.setException(e);
        }
    }
}
