// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not
// served): an android.app.Service whose start intents are dispatched like FCM's. An intent with
// action NEW_TOKEN and a "token" extra reaches onNewToken; any other intent with extras is turned
// into a RemoteMessage that reaches onMessageReceived. No connection to FCM is made.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    onMessageReceived(new RemoteMessage(extras));
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
