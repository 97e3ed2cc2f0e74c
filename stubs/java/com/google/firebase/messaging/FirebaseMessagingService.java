/*
 * Stand-in for Firebase Cloud Messaging's service (not served by any registry): a plain Service
 * whose callbacks the platform's push delivery would call; here a caller (or test) calls them.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
