/*
 * Fetches the FCM registration token on the intent-service worker thread and reports it as a local
 * broadcast. While holding a process-wide lock, it starts the token fetch and queues an
 * IndexedCallback to run on the main thread. It then reads the stored token through
 * NotiFcmListenerService. Finally it always sends a "registrationComplete" broadcast carrying that
 * token, or null if anything failed.
 */
package com.solrero.ess;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import broadcast.LocalBroadcaster;

import com.google.firebase.messaging.FirebaseMessaging;

import executors.MainThreadExecutor;

import java.util.concurrent.Executor;

import listeners.IndexedCallback;

import tasks.CompleteListener;
import tasks.CompleteListenerEntry;
import tasks.PendingTask;
import tasks.TaskSource;
import tasks.TaskThreads;

import util.TokenFetchRunnable;

public class FirebaseRegistrationIntentService extends IntentService {

    @SuppressLint("LongLogTag")
    public FirebaseRegistrationIntentService() {
        super("FirebaseRegistrationIntentService");
        Log.d("FirebaseRegistrationIntentService", "FirebaseRegistrationIntentService start");
    }


    @Override
    public final void onHandleIntent(Intent intent) {
        Log.d("FirebaseRegistrationIntentService", "Generate instanceID");
        String strToken;
        String strNotice = null;
        try {
            Log.d("FirebaseRegistrationIntentService", "entering synchronize");
            // String literals are interned, so every instance in the process locks the same object
            // and token requests are handled one at a time.
            synchronized ("FirebaseRegistrationIntentService") {
                FirebaseMessaging fm = FirebaseMessaging.getInstance();
                TaskSource source = new TaskSource();
                fm.tokenExecutor.execute(new TokenFetchRunnable(fm, source));
                // get token
                PendingTask task = source.task;
                IndexedCallback callback = new IndexedCallback(14, this);
                MainThreadExecutor mainExecutor = TaskThreads.MAIN_THREAD;
                CompleteListenerEntry listenerEntry = new CompleteListenerEntry((Executor) mainExecutor, (CompleteListener) callback);
                // The entry is queued before flushIfComplete runs, so that check already sees this
                // listener.
                task.listenerQueue.add(listenerEntry);
                task.flushIfComplete();
                // The broadcast value is read from NotiFcmListenerService right here, not taken
                // from the task's result.
                strToken = NotiFcmListenerService.getFcmToken(this);
                Log.d("FirebaseRegistrationIntentService", "FCM Registration "+"Token: " + (strToken != null ? "<redacted>" : "null"));

            }
        } catch (Exception e) {
            Log.d("FirebaseRegistrationIntentService", "Exception in " + e.toString());
            e.printStackTrace();
            // strNotice is never assigned, so any exception leads to a null token in the
            // broadcast.
            strToken = strNotice;
        }
        Intent registrationComplete;

        //local broadcast 에 등록한 리시버에 응답
        registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", strToken);
        LocalBroadcaster.getInstance(this).sendBroadcast(registrationComplete);

    }

}
