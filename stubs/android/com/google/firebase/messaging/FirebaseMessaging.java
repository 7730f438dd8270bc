// Stand-in for Firebase Cloud Messaging: hands out this device's token, made once per process.
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    // Runs the token work at once on the caller's thread.
    public final Executor tokenExecutor = Runnable::run;
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public final String getToken() {
        return this.token;
    }
}
