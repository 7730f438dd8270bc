// Stand-in for the Firebase messaging service: hands the device's token and message intents to onNewToken and onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
            onNewToken(intent.getStringExtra("token"));
        } else if ("com.google.firebase.MESSAGING_EVENT".equals(action)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
